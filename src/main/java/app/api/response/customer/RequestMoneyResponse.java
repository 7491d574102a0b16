/*
 * Response wrapper for a money request. Its "payload" holds only a success flag, and there is no
 * typed getter, so callers reach it through getPayload and a cast.
 */
package app.api.response.customer;

import api.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class RequestMoneyResponse extends BaseResponse {

    @SerializedName("payload")
    private RequestMoneyPayload payload;

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return RequestMoneyPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (RequestMoneyPayload)payload;
    }

    public static class RequestMoneyPayload extends Payload {

        @SerializedName("success")
        private boolean success;

        @Override
        public String toString() {
            return String.format("RequestMoneyRequestPayload success=%s",
                    success);
        }
    }
}
