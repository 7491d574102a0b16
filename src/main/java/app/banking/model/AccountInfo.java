/*
 * Holds one account record that Gson reads from JSON, where each @SerializedName key binds a
 * payload name to a field. Balances, codes and status are kept as the payload's strings and are
 * never parsed here. Callers read the alias, priority, currency and balances through getters, and
 * can overwrite balances, currency, alias, balance status and error code through setters. toString
 * prints the identity and balance fields for logging.
 */
package app.banking.model;

import com.google.gson.annotations.SerializedName;

public class AccountInfo {

    /**
     * The annotation, not the field name, must match the payload: this key spells ID in capitals
     * while the field does not.
     */
    @SerializedName("accountHolderID")
    private String accountHolderId;
    @SerializedName("accountHolderPublicName")
    private String accountHolderPublicName;
    @SerializedName("accountTypeName")
    private String accountTypeName;
    @SerializedName("accountTypeAlias")
    private String accountTypeAlias;
    @SerializedName("accountNo")
    private String accountNo;
    @SerializedName("currency")
    private String currency;
    @SerializedName("accountStatus")
    private String accountStatus;
    /**
     * All four balances stay as raw strings with no numeric check, so a key missing from the
     * payload leaves its field null.
     */
    @SerializedName("availableBalance")
    private String availableBalance;
    @SerializedName("reservedBalance")
    private String reservedBalance;
    @SerializedName("unclearedBalance")
    private String unclearedBalance;
    @SerializedName("currentBalance")
    private String currentBalance;
    @SerializedName("balanceErrorCode")
    private String balanceErrorCode;
    @SerializedName("accountBalanceStatus")
    private String accountBalanceStatus;
    /**
     * Payload keys with an m prefix bind to fields without it, so renaming a field keeps the
     * binding but changing the annotation breaks it.
     */
    @SerializedName("mAccountName")
    private String accountName;
    @SerializedName("mAccountRuleProfileId")
    private String accountRuleProfileId;
    @SerializedName("mAccountRuleProfileName")
    private String accountRuleProfileName;
    /** Display order among accounts of the same alias (lowest first); 0 when the payload has none. */
    @SerializedName("priority")
    private int priority;

    /**
     * Reads accountTypeAlias, the same field that setAccountTypeAlias writes.
     */
    public String getAlias() {
        return accountTypeAlias;
    }

    public int getPriority() {
        return priority;
    }

    public String getAccountBalanceStatus() {
        return accountBalanceStatus;
    }

    public String getAccountTypeName() {
        return accountTypeName;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public String getReservedBalance() {
        return reservedBalance;
    }

    public String getUnclearedBalance() {
        return unclearedBalance;
    }

    /**
     * Setters write the same fields Gson fills, so a value set after parsing replaces the parsed
     * one.
     */
    public void setAccountBalanceStatus(String accountBalanceStatus) {
        this.accountBalanceStatus = accountBalanceStatus;
    }

    public void setAccountTypeAlias(String accountTypeAlias) {
        this.accountTypeAlias = accountTypeAlias;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setBalanceErrorCode(String balanceErrorCode) {
        this.balanceErrorCode = balanceErrorCode;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    public void setReservedBalance(String reservedBalance) {
        this.reservedBalance = reservedBalance;
    }

    public void setUnclearedBalance(String unclearedBalance) {
        this.unclearedBalance = unclearedBalance;
    }

    /**
     * Prints holder, type, number, currency, account status and the four balances. The error code,
     * balance status, account name, rule profile fields and priority are left out, and null fields
     * print as null.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("mAccountHolderID=").append(accountHolderId)
                .append(" mAccountHolderPublicName=").append(accountHolderPublicName)
                .append(" mAccountTypeName=").append(accountTypeName)
                .append(" mAccountTypeAlias=").append(accountTypeAlias)
                .append(" mAccountNo=").append(accountNo)
                .append(" mCurrency=").append(currency)
                .append(" mAccountStatus=").append(accountStatus)
                .append(" mAvailableBalance=").append(availableBalance)
                .append(" mCurrentBalance=").append(currentBalance)
                .append(" mReservedBalance=").append(reservedBalance)
                .append(" mUnclearedBalance=").append(unclearedBalance)
                .toString();
    }
}
