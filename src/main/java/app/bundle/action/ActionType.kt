/*
 * Lists the flows an action payload can name. Gson reads each one from JSON through its
 * SerializedName value, which here always equals the constant name.
 */
package app.bundle.action

import com.google.gson.annotations.SerializedName

/**
 * ActionItemData parcels a constant by its name and restores it with valueOf, so reordering
 * constants does not change a parcel, but a name with no matching constant throws on read. Gson
 * instead turns an unmatched JSON string into null, and a null flow never counts as a match in
 * ActionListItem.equals.
 */
enum class ActionType {
    @SerializedName("PAY_PERSON")
    PAY_PERSON,

    @SerializedName("PAY_BUSINESS")
    PAY_BUSINESS,

    @SerializedName("PAY_MERCHANT")
    PAY_MERCHANT,

    @SerializedName("QR_CODE")
    QR_CODE,

    @SerializedName("TOP_UP")
    TOP_UP,

    @SerializedName("WITHDRAW_CASH")
    WITHDRAW_CASH,

    @SerializedName("WITHDRAW_ATM")
    WITHDRAW_ATM,

    @SerializedName("WITHDRAW_AGENT")
    WITHDRAW_AGENT,

    @SerializedName("WITHDRAW_BCI_POS")
    WITHDRAW_BCI_POS,

    @SerializedName("PAY_INTO_BANK")
    PAY_INTO_BANK,

    @SerializedName("BUNDLE")
    BUNDLE,

    @SerializedName("LUKU")
    LUKU,

    @SerializedName("DSTV")
    DSTV,

    @SerializedName("GOVERNMENT_BILL")
    GOVERNMENT_BILL,

    @SerializedName("SERVICES")
    SERVICES,

    @SerializedName("SETTINGS")
    SETTINGS,

    @SerializedName("MPESA_POINTS")
    MPESA_POINTS,

    @SerializedName("HOME")
    HOME,

    @SerializedName("INTERNATIONAL_PAYMENTS")
    INTERNATIONAL_PAYMENTS,

    @SerializedName("BANK_TO_MPESA")
    BANK_TO_MPESA,

    @SerializedName("REQUEST_MONEY")
    REQUEST_MONEY,

    @SerializedName("REVERSE_TRANSACTION")
    REVERSE_TRANSACTION,

    @SerializedName("PERSONALISATION")
    PERSONALISATION,

    @SerializedName("SEND_MONEY_TO_MANY")
    SEND_MONEY_TO_MANY,

    @SerializedName("INVITE")
    INVITE,

    @SerializedName("REFERRAL_CAMPAIGN_SENDER")
    REFERRAL_CAMPAIGN_SENDER,

    @SerializedName("REFERRAL_CAMPAIGN_RECEIVER")
    REFERRAL_CAMPAIGN_RECEIVER,

    @SerializedName("REFERRAL_CAMPAIGN_ALREADY_INVITED")
    REFERRAL_CAMPAIGN_ALREADY_INVITED,

    @SerializedName("REFERRAL_CAMPAIGN_EXPIRED")
    REFERRAL_CAMPAIGN_EXPIRED,

    @SerializedName("REFERRAL_CAMPAIGN_DUPLICATED")
    REFERRAL_CAMPAIGN_DUPLICATED,

    /**
     * A new constant needs only its own entry here, because Gson and the parcel code both find it
     * by name.
     */
    @SerializedName("REFERRAL_CAMPAIGN_GENERIC_ERROR")
    REFERRAL_CAMPAIGN_GENERIC_ERROR,
}
