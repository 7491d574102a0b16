/*
 * One statement line read from JSON. Amounts, balances and times are kept as the raw strings sent,
 * with no parsing or arithmetic. Getters cover most fields, while accountNo, currentBalance and
 * accountType are reachable only through toString, which prints every field in a fixed order.
 */
package api.model.statement;

import com.google.gson.annotations.SerializedName;

public class AccountStatementItem {

    /**
     * balanceAmount and currentBalance come from separate keys, and neither is derived from the
     * other here.
     */
    @SerializedName("balanceAmount") private String balanceAmount;
    @SerializedName("details") private String details;
    @SerializedName("accountNo") private String accountNo;
    /**
     * The completion time is stored as text exactly as received; no date type or time zone is
     * applied.
     */
    @SerializedName("completionTime") private String completionTime;
    @SerializedName("currency") private String currency;
    @SerializedName("currentBalance") private String currentBalance;
    @SerializedName("identityPublicName") private String identityPublicName;
    @SerializedName("accountType") private String accountType;
    @SerializedName("receiptNumber") private String receiptNumber;
    @SerializedName("addresseeName") private String addresseeName;
    @SerializedName("addresseeCode") private String addresseeCode;
    /**
     * The JSON key isReversible maps to the field reversible. The field is boxed, so it is null
     * when the key is absent rather than false.
     */
    @SerializedName("isReversible") private Boolean reversible;

    public String getAddresseeCode() {
        return addresseeCode;
    }

    public String getAddresseeName() {
        return addresseeName;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public String getCompletionTime() {
        return completionTime;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDetails() {
        return details;
    }

    public String getIdentityPublicName() {
        return identityPublicName;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    /**
     * This can return null, so callers unboxing it to a boolean must check for null first.
     */
    public Boolean getReversible() {
        return reversible;
    }

    @Override
    public String toString() {
        // StringBuilder.append writes null fields as "null", so a missing currency shows as "
        // currency=null" instead of throwing. The last label uses the JSON key isReversible, not
        // the field name.
        return new StringBuilder("balanceAmount=").append(balanceAmount)
                .append(" details=").append(details)
                .append(" accountNo=").append(accountNo)
                .append(" completionTime=").append(completionTime)
                .append(" currency=").append(currency)
                .append(" currentBalance=").append(currentBalance)
                .append(" identityPublicName=").append(identityPublicName)
                .append(" accountType=").append(accountType)
                .append(" receiptNumber=").append(receiptNumber)
                .append(" addresseeName=").append(addresseeName)
                .append(" addresseeCode=").append(addresseeCode)
                .append(" isReversible=").append(reversible)
                .toString();
    }
}
