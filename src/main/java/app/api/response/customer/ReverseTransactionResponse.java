/*
 * Response wrapper for a transaction reversal. Its "payload" holds a success flag and a
 * transaction status string. getPayload13 returns the same payload already typed, and the setters
 * let a caller build or adjust a payload without parsing JSON.
 */
package app.api.response.customer;

import api.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class ReverseTransactionResponse extends BaseResponse {

    @SerializedName("payload")
    private ReverseTransactionPayload payload;

    @Override
    public BaseResponse.Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends BaseResponse.Payload> getPayloadClass() {
        return ReverseTransactionPayload.class;
    }

    @Override
    public void setPayload(BaseResponse.Payload payload) {
        this.payload=(ReverseTransactionPayload)payload;
    }

    public ReverseTransactionPayload getPayload13() {
        return payload;
    }

    public static class ReverseTransactionPayload extends BaseResponse.Payload {


        @SerializedName("success")
        private boolean success;

        @SerializedName("transactionStatus")
        private String transactionStatus;


        public String getTransactionStatus() { return transactionStatus; }

        public void setSuccess(boolean success) { this.success = success; }

        public void setTransactionStatus(String transactionStatus) { this.transactionStatus = transactionStatus; }

        @Override
        public String toString() {
            return String.format("ReverseTransactionResponsePayload success=%s transactionStatus=%s",
                    success,
                    transactionStatus);
        }
    }
}
