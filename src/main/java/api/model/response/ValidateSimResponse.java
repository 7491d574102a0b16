/*
 * Reply to SIM validation, whose payload reports success, blocked state, a comparison result and
 * an optional remaining time. parseResponse creates it through its no-argument constructor and
 * passes the Gson-built ValidateSimPayload to setPayload.
 */
package api.model.response;

import com.google.gson.annotations.SerializedName;

public class ValidateSimResponse extends BaseResponse {
    @SerializedName("payload")
    private ValidateSimPayload payload;

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return ValidateSimPayload.class;
    }

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public void setPayload(Payload payload) {
        // Any other payload type throws ClassCastException, which parseResponse turns into a null
        // response.
        this.payload = (ValidateSimPayload) payload;
    }

    public static class ValidateSimPayload extends BaseResponse.Payload {
        /**
         * These three primitives default to false when a key is missing, so their Boolean getters
         * never return null; remainingTime instead stays null when absent.
         */
        @SerializedName("success")
        private boolean success;

        @SerializedName("blocked")
        private boolean blocked;

        @SerializedName("comparisonResult")
        private boolean comparisonResult;

        @SerializedName("remainingTime")
        private Integer remainingTime;

        public Boolean getBlocked() {
            return blocked;
        }

        public Integer getRemainingTime() {
            return remainingTime;
        }

        public Boolean getComparisonResult() {
            return comparisonResult;
        }

        public Boolean getSuccess() {
            return success;
        }

        @Override
        public String toString() {
            return String.format(
                "ValidateSimPayload success=%s blocked=%s result=%s remainingTime=%s",
                success,
                blocked,
                comparisonResult,
                remainingTime
            );
        }
    }
}
