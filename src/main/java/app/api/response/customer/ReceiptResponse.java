/*
 * Reply describing one receipt: number, amount, currency, date, addressee, transaction type and
 * whether it can be reversed. parseResponse maps the whole JSON text onto ReceiptPayload and
 * stores it here. Values stay as the strings received.
 */
package app.api.response.customer;

import api.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class ReceiptResponse extends BaseResponse {
    @SerializedName("payload")
    private ReceiptPayload payload;

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return ReceiptPayload.class;
    }

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public void setPayload(Payload payload) {
        // Other payload types throw ClassCastException.
        this.payload = (ReceiptPayload) payload;
    }

    public static class ReceiptPayload extends Payload {
        /**
         * Primitive, so it is false when the key is absent. It has a setter but no getter and is
         * not printed.
         */
        @SerializedName("success")
        private boolean success;

        @SerializedName("receiptNumber")
        private String receiptNumber;

        @SerializedName("amount")
        private String amount;

        @SerializedName("currency")
        private String currency;

        @SerializedName("date")
        private String date;

        @SerializedName("addresseeName")
        private String addresseeName;

        @SerializedName("addresseeCode")
        private String addresseeCode;

        /**
         * Only Gson sets this, as it has neither getter nor setter; toString is its only reader.
         */
        @SerializedName("transactionType")
        private String transactionType;

        /**
         * Boxed, so null means the key was absent; it is read and written through getReversible
         * and setReversible.
         */
        @SerializedName("isReversible")
        private Boolean isReversible;

        public String getAddresseeCode() {
            return addresseeCode;
        }

        public String getAddresseeName() {
            return addresseeName;
        }

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDate() {
            return date;
        }

        public String getReceiptNumber() {
            return receiptNumber;
        }

        public Boolean getReversible() {
            return isReversible;
        }

        public void setAddresseeCode(String addresseeCode) {
            this.addresseeCode = addresseeCode;
        }

        public void setAddresseeName(String addresseeName) {
            this.addresseeName = addresseeName;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setReversible(Boolean reversible) {
            isReversible = reversible;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        @Override
        public String toString() {
            // date and success are left out of this string; null fields print as null through
            // string concatenation.
            return (
                "receiptNumber=" +
                receiptNumber +
                " amount=" +
                amount +
                " currency=" +
                currency +
                " addresseeName=" +
                addresseeName +
                " addresseeCode=" +
                addresseeCode +
                " transactionType=" +
                transactionType +
                " isReversible=" +
                isReversible
            );
        }
    }
}
