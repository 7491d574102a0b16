/*
 * Maps each payment operation to its transaction name for the standard build, with no environment
 * checks. Every getBillPay getter, plus getMerchantPayBillName, returns "InitTrans_Customer Pay
 * Bill". Both other merchant getters use "InitTrans_CustomerPayMerchant", and both airtime getters
 * use "InitTrans_Customer Buy Airtime".
 */
package app.config.standard

import app.payment.config.TransactionCodes

class DefaultTransactionNames : TransactionCodes {
    override fun getMerchantPayName(): String = "InitTrans_CustomerPayMerchant"

    /**
     * Here a merchant bill payment is sent under the plain bill payment name, whereas the Google
     * Play names use the merchant no-validation name.
     */
    override fun getMerchantPayBillName(): String = "InitTrans_Customer Pay Bill"

    override fun getPersonChargesName(): String = "PayPerson_Charges"

    override fun getWithdrawalName(): String = "InitTrans_Customer Withdrawal"

    override fun getWithdrawalAltName(): String = "InitTrans_Customer Withdrawal"

    override fun getSendMoneyName(): String = "InitTrans_SendMoneyfree"

    override fun getPersonChargesFeeName(): String = "PayPerson_Charges"

    override fun getPersonChargesTierName(): String = "PayPerson_Charges"

    override fun getBillPayName(): String = "InitTrans_Customer Pay Bill"

    override fun getBillPayAltName(): String = "InitTrans_Customer Pay Bill"

    override fun getMerchantPayAltName(): String = "InitTrans_CustomerPayMerchant"

    override fun getPersonChargesRateName(): String = "PayPerson_Charges"

    override fun getBillPayTierName(): String = "InitTrans_Customer Pay Bill"

    override fun getBillPayTierAltName(): String = "InitTrans_Customer Pay Bill"

    override fun getAirtimeName(): String = "InitTrans_Customer Buy Airtime"

    /**
     * This shares the plain bill payment name, whereas the Google Play names give this case a
     * separate name.
     */
    override fun getBillPayWithoutUssdName(): String = "InitTrans_Customer Pay Bill"

    override fun getBuyGoodsVoucherName(): String = "InitTrans_Buy Goods Voucher"

    override fun getBillPayExtraName(): String = "InitTrans_Customer Pay Bill"

    override fun getSendMoneyFreeName(): String = "InitTrans_SendMoneyfree"

    override fun getBillPayFeeName(): String = "InitTrans_Customer Pay Bill"

    override fun getBillPayFeeAltName(): String = "InitTrans_Customer Pay Bill"

    override fun getBillValidationName(): String = "PayBill_Validation"

    override fun getBillPayRateName(): String = "InitTrans_Customer Pay Bill"

    override fun getBillPayRateAltName(): String = "InitTrans_Customer Pay Bill"

    /**
     * Returns the same name as getAirtimeName.
     */
    override fun getAirtimeAltName(): String = "InitTrans_Customer Buy Airtime"

    override fun getAtmVoucherName(): String = "InitTrans_Apply ATM Voucher"

    override fun getPersonValidationName(): String = "PayPerson_Validation"

    override fun getBillPayLastName(): String = "InitTrans_Customer Pay Bill"

}
