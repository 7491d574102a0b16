/*
 * Maps each payment operation to the transaction name sent for it. Many operations share a name:
 * every getBillPay getter except getBillPayWithoutUssdName returns "InitTrans_Customer Pay Bill",
 * and all three merchant getters return the no-validation merchant name. Only the two airtime
 * getters depend on the environment comparison, and they trade the outbound service name between
 * them.
 */
package app.config.googleplay

import app.config.environment.Environment
import app.payment.config.TransactionCodes

class GooglePlayTransactionNames : TransactionCodes {
    override fun getMerchantPayName() = "InitTrans_Customer Pay MerchantNoValidation"
    override fun getMerchantPayBillName() = "InitTrans_Customer Pay MerchantNoValidation"
    /**
     * All four person-charges getters (charges, fee, tier and rate) return "PayPerson_Charges".
     */
    override fun getPersonChargesName() = "PayPerson_Charges"
    override fun getWithdrawalName() = "InitTrans_Customer Withdrawal"
    override fun getWithdrawalAltName() = "InitTrans_Customer Withdrawal"
    /**
     * getSendMoneyFreeName returns this same name.
     */
    override fun getSendMoneyName() = "InitTrans_SendMoneyfree"
    override fun getPersonChargesFeeName() = "PayPerson_Charges"
    override fun getPersonChargesTierName() = "PayPerson_Charges"
    override fun getBillPayName() = "InitTrans_Customer Pay Bill"
    override fun getBillPayAltName() = "InitTrans_Customer Pay Bill"
    override fun getMerchantPayAltName() = "InitTrans_Customer Pay MerchantNoValidation"
    override fun getPersonChargesRateName() = "PayPerson_Charges"
    override fun getBillPayTierName() = "InitTrans_Customer Pay Bill"
    override fun getBillPayTierAltName() = "InitTrans_Customer Pay Bill"
    // The build's environment name is matched against the production-like environments
    override fun getAirtimeName() =
        if ("EnvironGooglePlay" == Environment.ENVIRON_PROD.string || "EnvironGooglePlay" == Environment.ENVIRON_GOOGLE_PLAY.string || "EnvironGooglePlay" == Environment.ENVIRON_OEM.string) "InitTrans_GoaOutboundService" else "InitTrans_Customer Buy Airtime For Other"
    /**
     * This is the one bill payment getter whose name differs from the shared bill payment name.
     */
    override fun getBillPayWithoutUssdName() = "InitTrans_CustomerPayBillWithoutUSSDPush"
    override fun getBuyGoodsVoucherName() = "InitTrans_Buy Goods Voucher"
    override fun getBillPayExtraName() = "InitTrans_Customer Pay Bill"
    override fun getSendMoneyFreeName() = "InitTrans_SendMoneyfree"
    override fun getBillPayFeeName() = "InitTrans_Customer Pay Bill"
    override fun getBillPayFeeAltName() = "InitTrans_Customer Pay Bill"
    override fun getBillValidationName() = "PayBill_Validation"
    override fun getBillPayRateName() = "InitTrans_Customer Pay Bill"
    override fun getBillPayRateAltName() = "InitTrans_Customer Pay Bill"
    /**
     * With a match, this returns "InitTrans_Customer Buy Airtime" while getAirtimeName returns
     * "InitTrans_GoaOutboundService". With no match, this returns the outbound name and
     * getAirtimeName returns the "For Other" airtime name, so exactly one of the two yields the
     * outbound name.
     */
    override fun getAirtimeAltName() =
        if ("EnvironGooglePlay" == Environment.ENVIRON_PROD.string || "EnvironGooglePlay" == Environment.ENVIRON_GOOGLE_PLAY.string || "EnvironGooglePlay" == Environment.ENVIRON_OEM.string) "InitTrans_Customer Buy Airtime" else "InitTrans_GoaOutboundService"
    override fun getAtmVoucherName() = "InitTrans_Apply ATM Voucher"
    override fun getPersonValidationName() = "PayPerson_Validation"
    override fun getBillPayLastName() = "InitTrans_Customer Pay Bill"
}
