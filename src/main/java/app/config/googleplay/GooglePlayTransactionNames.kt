package app.config.googleplay

import app.config.environment.Environment
import app.payment.config.TransactionCodes

/**
 * Several getters share one name here. Every merchant pay variant returns the NoValidation name.
 * Every bill pay variant returns "InitTrans_Customer Pay Bill" except the without-USSD one.
 * Changing one string changes only that getter.
 */
class GooglePlayTransactionNames : TransactionCodes {
    override val merchantPayName get() = "InitTrans_Customer Pay MerchantNoValidation"
    override val merchantPayBillName get() = "InitTrans_Customer Pay MerchantNoValidation"
    override val personChargesName get() = "PayPerson_Charges"
    override val withdrawalName get() = "InitTrans_Customer Withdrawal"
    override val withdrawalAltName get() = "InitTrans_Customer Withdrawal"
    override val sendMoneyName get() = "InitTrans_SendMoneyfree"
    override val personChargesFeeName get() = "PayPerson_Charges"
    override val personChargesTierName get() = "PayPerson_Charges"
    override val billPayName get() = "InitTrans_Customer Pay Bill"
    override val billPayAltName get() = "InitTrans_Customer Pay Bill"
    override val merchantPayAltName get() = "InitTrans_Customer Pay MerchantNoValidation"
    override val personChargesRateName get() = "PayPerson_Charges"
    override val billPayTierName get() = "InitTrans_Customer Pay Bill"
    override val billPayTierAltName get() = "InitTrans_Customer Pay Bill"
    // The build's environment name is matched against the production-like environments
    override val airtimeName get() =
        if ("EnvironGooglePlay" == Environment.ENVIRON_PROD.string || "EnvironGooglePlay" == Environment.ENVIRON_GOOGLE_PLAY.string || "EnvironGooglePlay" == Environment.ENVIRON_OEM.string) "InitTrans_GoaOutboundService" else "InitTrans_Customer Buy Airtime For Other"
    override val billPayWithoutUssdName get() = "InitTrans_CustomerPayBillWithoutUSSDPush"
    override val buyGoodsVoucherName get() = "InitTrans_Buy Goods Voucher"
    override val billPayExtraName get() = "InitTrans_Customer Pay Bill"
    override val sendMoneyFreeName get() = "InitTrans_SendMoneyfree"
    override val billPayFeeName get() = "InitTrans_Customer Pay Bill"
    override val billPayFeeAltName get() = "InitTrans_Customer Pay Bill"
    override val billValidationName get() = "PayBill_Validation"
    override val billPayRateName get() = "InitTrans_Customer Pay Bill"
    override val billPayRateAltName get() = "InitTrans_Customer Pay Bill"
    /**
     * Uses the same three-environment check as getAirtimeName. On a match this returns "Customer
     * Buy Airtime" and getAirtimeName returns the outbound service name. Otherwise this returns
     * the outbound service name and getAirtimeName returns "Customer Buy Airtime For Other".
     */
    override val airtimeAltName get() =
        if ("EnvironGooglePlay" == Environment.ENVIRON_PROD.string || "EnvironGooglePlay" == Environment.ENVIRON_GOOGLE_PLAY.string || "EnvironGooglePlay" == Environment.ENVIRON_OEM.string) "InitTrans_Customer Buy Airtime" else "InitTrans_GoaOutboundService"
    override val atmVoucherName get() = "InitTrans_Apply ATM Voucher"
    override val personValidationName get() = "PayPerson_Validation"
    override val billPayLastName get() = "InitTrans_Customer Pay Bill"
}
