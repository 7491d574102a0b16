/*
 * Maps each transaction kind to a fixed type name string. Many getters share one value, so the
 * returned name cannot tell those kinds apart; for example, withdrawal and its alternate both
 * return "InitTrans_Customer Withdrawal".
 */
package app.payments.feature.config

import app.payment.config.TransactionCodes

class TransactionTypeNames : TransactionCodes {
    /**
     * Spacing differs between names: "InitTrans_Customer Pay Bill" contains spaces while
     * "InitTrans_SendMoneyfree" has none, so any comparison with these values has to keep them
     * exactly as written.
     */
    override fun getMerchantPayName(): String = "InitTrans_CustomerPayMerchant"
    override fun getMerchantPayBillName(): String = "InitTrans_Customer Pay Bill"
    /**
     * Person charges and its fee variant return the same "PayPerson_Charges" value.
     */
    override fun getPersonChargesName(): String = "PayPerson_Charges"
    override fun getWithdrawalName(): String = "InitTrans_Customer Withdrawal"
    override fun getWithdrawalAltName(): String = "InitTrans_Customer Withdrawal"
    override fun getSendMoneyName(): String = "InitTrans_SendMoneyfree"
    override fun getPersonChargesFeeName(): String = "PayPerson_Charges"
    override fun getPersonChargesTierName(): String = "InitTrans_Customer Buy Airtime"
    /**
     * Every getter with BillPay in its name, plus getMerchantPayBillName, returns
     * "InitTrans_Customer Pay Bill".
     */
    override fun getBillPayName(): String = "InitTrans_Customer Pay Bill"
    override fun getBillPayAltName(): String = "InitTrans_Customer Pay Bill"
    override fun getMerchantPayAltName(): String = "InitTrans_CustomerPayMerchant"
    override fun getPersonChargesRateName(): String = "InitTrans_Customer Buy Airtime"
    override fun getBillPayTierName(): String = "InitTrans_Customer Pay Bill"
    override fun getBillPayTierAltName(): String = "InitTrans_Customer Pay Bill"
    /**
     * Airtime, its alternate, and the person-charges tier and rate getters all return the airtime
     * name.
     */
    override fun getAirtimeName(): String = "InitTrans_Customer Buy Airtime"
    override fun getBillPayWithoutUssdName(): String = "InitTrans_Customer Pay Bill"
    override fun getBuyGoodsVoucherName(): String = "InitTrans_Buy Goods Voucher"
    override fun getBillPayExtraName(): String = "InitTrans_Customer Pay Bill"
    override fun getSendMoneyFreeName(): String = "InitTrans_SendMoneyfree"
    override fun getBillPayFeeName(): String = "InitTrans_Customer Pay Bill"
    override fun getBillPayFeeAltName(): String = "InitTrans_Customer Pay Bill"
    /**
     * Only the two validation getters use PayBill_ or PayPerson_ prefixes with a Validation
     * suffix; the other names use InitTrans_, apart from the person charges pair.
     */
    override fun getBillValidationName(): String = "PayBill_Validation"
    override fun getBillPayRateName(): String = "InitTrans_Customer Pay Bill"
    override fun getBillPayRateAltName(): String = "InitTrans_Customer Pay Bill"
    override fun getAirtimeAltName(): String = "InitTrans_Customer Buy Airtime"
    override fun getAtmVoucherName(): String = "InitTrans_Apply ATM Voucher"
    override fun getPersonValidationName(): String = "PayPerson_Validation"
    override fun getBillPayLastName(): String = "InitTrans_Customer Pay Bill"
}
