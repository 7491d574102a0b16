/*
 * A quote for a transaction: a registration flag, a validation id, and an amount with process and
 * service fees, all kept as strings from JSON. Every field except validationId has a setter, so
 * the quote's values can be changed after reading while the id keeps what the reply sent.
 */
package api.model.statement;

import com.google.gson.annotations.SerializedName;

public class TransactionQuote {
    @SerializedName("registered") private Boolean registered;
    @SerializedName("validationId") private String validationId;
    /**
     * Money values stay as strings, and no sum of amount and fees is computed here.
     */
    @SerializedName("amount") private String amount;
    @SerializedName("processFee") private String processFee;
    @SerializedName("serviceFee") private String serviceFee;

    public String getAmount() {
        return amount;
    }

    public String getProcessFee() {
        return processFee;
    }

    /**
     * This is boxed, so it returns null when the reply lacked "registered".
     */
    public Boolean getRegistered() {
        return registered;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getValidationId() {
        return validationId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProcessFee(String processFee) {
        this.processFee = processFee;
    }

    public void setRegistered(Boolean registered) {
        this.registered = registered;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    @Override
    public String toString() {
        // Five positional slots print the fields in declaration order, for example
        // "registered=true validationId=null amount=10 processFee=1 serviceFee=0".
        return String.format("registered=%1$s validationId=%2$s amount=%3$s processFee=%4$s serviceFee=%5$s",
                registered, validationId, amount, processFee, serviceFee);
    }
}
