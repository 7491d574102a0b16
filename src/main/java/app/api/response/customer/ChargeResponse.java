/*
 * Carries a transaction quote: amount, charge, fees, overdraft, total, destination details and
 * payment status. parseResponse fills ChargePayload from the whole JSON text. getChargePayload
 * returns the same object as getPayload but typed, so callers need no cast. Most fields have
 * setters, but amount, total and remainingFreeAmount can be set only by Gson.
 */
package app.api.response.customer;

import api.model.response.BaseResponse;
import api.model.statement.ResultCode;
import api.model.statement.StatusValue;
import api.model.statement.TransactionQuote;
import com.google.gson.annotations.SerializedName;

public class ChargeResponse extends BaseResponse {

    @SerializedName("payload")
    private ChargePayload payload;

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return ChargePayload.class;
    }

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public void setPayload(Payload payload) {
        // Any other Payload type throws ClassCastException here.
        this.payload = (ChargePayload) payload;
    }

    /**
     * Null until a payload is set, for example when the JSON was empty.
     */
    public ChargePayload getChargePayload() {
        return payload;
    }

    public static class ChargePayload extends Payload {
        /**
         * Money values stay as the raw strings from the JSON and are never parsed into numbers
         * here.
         */
        @SerializedName("amount")
        private String amount;

        @SerializedName("charge")
        private String charge;

        /**
         * withdrawalFee, overdraft and status are nested objects that Gson maps through their own
         * classes.
         */
        @SerializedName("withdrawalFee")
        private StatusValue withdrawalFee;

        @SerializedName("overdraft")
        private TransactionQuote overdraft;

        @SerializedName("total")
        private String total;

        @SerializedName("destinationName")
        private String destinationName;

        @SerializedName("network")
        private String network;

        /**
         * Boxed, so it stays null when the key is absent instead of defaulting to false.
         */
        @SerializedName("registered")
        private Boolean registered;

        @SerializedName("remainingFreeAmount")
        private String remainingFreeAmount;

        @SerializedName("paymentId")
        private String paymentId;

        @SerializedName("status")
        private ResultCode status;

        @SerializedName("governmentCharge")
        private String governmentCharge;

        public String getAmount() {
            return amount;
        }

        public String getCharge() {
            return charge;
        }

        public String getDestinationName() {
            return destinationName;
        }

        public String getGovernmentCharge() {
            return governmentCharge;
        }

        public String getNetwork() {
            return network;
        }

        public TransactionQuote getOverdraft() {
            return overdraft;
        }

        public String getPaymentId() {
            return paymentId;
        }

        public String getRemainingFreeAmount() {
            return remainingFreeAmount;
        }

        public ResultCode getStatus() {
            return status;
        }

        public String getTotal() {
            return total;
        }

        public StatusValue getWithdrawalFee() {
            return withdrawalFee;
        }

        public Boolean getRegistered() {
            return registered;
        }

        public void setCharge(String charge) {
            this.charge = charge;
        }

        public void setDestinationName(String destinationName) {
            this.destinationName = destinationName;
        }

        public void setGovernmentCharge(String governmentCharge) {
            this.governmentCharge = governmentCharge;
        }

        public void setNetwork(String network) {
            this.network = network;
        }

        public void setOverdraft(TransactionQuote overdraft) {
            this.overdraft = overdraft;
        }

        public void setPaymentId(String paymentId) {
            this.paymentId = paymentId;
        }

        public void setRegistered(Boolean registered) {
            this.registered = registered;
        }

        public void setStatus(ResultCode status) {
            this.status = status;
        }

        @Override
        public String toString() {
            // The charge field is labelled charges here; nested objects print through their own
            // toString, and missing values print as null.
            return String.format(
                "amount=%s charges=%s withdrawalFee=%s total=%s destinationName=%s network=%s registered=%s remainingFreeAmount=%s status=%s overdraft=%s paymentId=%s governmentCharge=%s",
                amount,
                charge,
                withdrawalFee,
                total,
                destinationName,
                network,
                registered,
                remainingFreeAmount,
                status,
                overdraft,
                paymentId,
                governmentCharge
            );
        }

        public void setWithdrawalFee(StatusValue withdrawalFee) {
            this.withdrawalFee = withdrawalFee;
        }
    }
}
