/*
 * Maps a time limit reply whose "payload" holds a success flag and an optional remaining time. The
 * base accessors and the typed getters all read the same payload field.
 */
package api.model.response;

import com.google.gson.annotations.SerializedName;

public class TimeLimitResponse extends BaseResponse {

    @SerializedName("payload") private TimeLimitPayload payload;

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return TimeLimitPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = ((TimeLimitPayload) payload);
    }

    public static class TimeLimitPayload extends Payload {
        @SerializedName("success") private boolean success;
        /**
         * This is boxed, so it is null when the reply omits the key, while success falls back to
         * false.
         */
        @SerializedName("remainingTime") private Integer remainingTime;

        public Integer getRemainingTime() {
            return remainingTime;
        }

        public Boolean getSuccess() {
            return success;
        }

        @Override
        public String toString() {
            // Two positional slots are filled in order. For example, success true and time 120
            // give "payload":{"success":"true","remainingTime":"120"}.
            return String.format("\"payload\":{\"success\":\"%1$s\",\"remainingTime\":\"%2$s\"}", success, remainingTime);
        }
    }
}
