package app.payment.config.googleplay

import app.payment.config.TransactionCodes

/**
 * Many properties here share one backend name. Every bill-pay variant sends "InitTrans_Customer
 * Pay Bill", and each Alt code repeats its base code. Spacing differs between names
 * ("CustomerPayMerchant" against "Customer Pay Bill"), so copy them exactly.
 */
class GooglePlayTransactionCodes : TransactionCodes {
    override val merchantPayName: String = "InitTrans_CustomerPayMerchant"
    override val merchantPayBillName: String = "InitTrans_Customer Pay Bill"
    /**
     * The charges and fee codes are identical, so the receiving side cannot tell them apart.
     */
    override val personChargesName: String = "PayPerson_Charges"
    override val withdrawalName: String = "InitTrans_Customer Withdrawal"
    override val billPayTierAltName: String = "InitTrans_Customer Pay Bill"
    override val sendMoneyName: String = "InitTrans_SendMoneyfree"
    override val airtimeName: String = "InitTrans_Customer Airtime for Other"
    override val personChargesFeeName: String = "PayPerson_Charges"
    override val billPayExtraName: String = "InitTrans_Customer Pay Bill"
    override val withdrawalAltName: String = "InitTrans_Customer Withdrawal"
    override val airtimeAltName: String = "InitTrans_Customer Airtime for Self"
    override val buyGoodsVoucherName: String = "InitTrans_Buy Goods Voucher"
    override val personValidationName: String = "PayPerson_Validation"
    override val sendMoneyFreeName: String = "InitTrans_SendMoneyfree"
    override val billPayFeeAltName: String = "InitTrans_Customer Pay Bill"
    override val atmVoucherName: String = "InitTrans_Apply ATM Voucher"
    override val personChargesRateName: String = "InitTrans_Customer Airtime for Self"
    override val billPayLastName: String = "InitTrans_Customer Pay Bill"
    override val billValidationName: String = "PayBill_Validation"
    override val billPayRateName: String = "InitTrans_Customer Pay Bill"
    override val billPayFeeName: String = "InitTrans_Customer Pay Bill"
    override val billPayName: String = "InitTrans_Customer Pay Bill"
    override val billPayAltName: String = "InitTrans_Customer Pay Bill"
    override val billPayTierName: String = "InitTrans_Customer Pay Bill"
    override val merchantPayAltName: String = "InitTrans_CustomerPayMerchant"
    override val billPayWithoutUssdName: String = "InitTrans_Customer Pay Bill"
    override val billPayRateAltName: String = "InitTrans_Customer Pay Bill"
    override val personChargesTierName: String = "InitTrans_Customer Airtime for Other"
}
