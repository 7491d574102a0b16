/*
 * Gives each transaction getter a fixed name string for Drc builds. Many getters share a value:
 * every getBillPay variant returns the same pay-bill name, and so do the two merchant-pay getters,
 * the two withdrawal getters and the two send-money getters. Most values carry an InitTrans_
 * prefix. getPersonChargesName, getPersonChargesFeeName and the two validation getters use
 * PayPerson_ or PayBill_ instead. Each getter returns its own literal, so changing one value
 * affects only that getter, even where strings match.
 */
package app.payment.config.googleplay

import app.payment.config.TransactionCodes

class GooglePlayTransactionCodes : TransactionCodes {
    override fun getMerchantPayName(): String = "InitTrans_CustomerPayMerchant"
    /**
     * Returns the pay-bill name rather than a merchant one, so merchant pay-bill and plain
     * bill-pay resolve to the same string.
     */
    override fun getMerchantPayBillName(): String = "InitTrans_Customer Pay Bill"
    override fun getPersonChargesName(): String = "PayPerson_Charges"
    override fun getWithdrawalName(): String = "InitTrans_Customer Withdrawal"
    override fun getBillPayTierAltName(): String = "InitTrans_Customer Pay Bill"
    override fun getSendMoneyName(): String = "InitTrans_SendMoneyfree"
    /**
     * The two airtime names differ only in their suffix: this getter gives the "for Other" one,
     * and getAirtimeAltName gives the "for Self" one.
     */
    override fun getAirtimeName(): String = "InitTrans_Customer Airtime for Other"
    override fun getPersonChargesFeeName(): String = "PayPerson_Charges"
    override fun getBillPayExtraName(): String = "InitTrans_Customer Pay Bill"
    override fun getWithdrawalAltName(): String = "InitTrans_Customer Withdrawal"
    override fun getAirtimeAltName(): String = "InitTrans_Customer Airtime for Self"
    override fun getBuyGoodsVoucherName(): String = "InitTrans_Buy Goods Voucher"
    override fun getPersonValidationName(): String = "PayPerson_Validation"
    override fun getSendMoneyFreeName(): String = "InitTrans_SendMoneyfree"
    override fun getBillPayFeeAltName(): String = "InitTrans_Customer Pay Bill"
    override fun getAtmVoucherName(): String = "InitTrans_Apply ATM Voucher"
    override fun getPersonChargesRateName(): String = "InitTrans_Customer Airtime for Self"
    override fun getBillPayLastName(): String = "InitTrans_Customer Pay Bill"
    override fun getBillValidationName(): String = "PayBill_Validation"
    override fun getBillPayRateName(): String = "InitTrans_Customer Pay Bill"
    override fun getBillPayFeeName(): String = "InitTrans_Customer Pay Bill"
    override fun getBillPayName(): String = "InitTrans_Customer Pay Bill"
    override fun getBillPayAltName(): String = "InitTrans_Customer Pay Bill"
    override fun getBillPayTierName(): String = "InitTrans_Customer Pay Bill"
    override fun getMerchantPayAltName(): String = "InitTrans_CustomerPayMerchant"
    override fun getBillPayWithoutUssdName(): String = "InitTrans_Customer Pay Bill"
    override fun getBillPayRateAltName(): String = "InitTrans_Customer Pay Bill"
    override fun getPersonChargesTierName(): String = "InitTrans_Customer Airtime for Other"
}
