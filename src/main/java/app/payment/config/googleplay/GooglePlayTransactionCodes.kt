package app.payment.config.googleplay

import app.payment.config.TransactionCodes

/**
 * Many properties here share one backend name. Every bill-pay variant sends "InitTrans_Customer
 * Pay Bill", and each Alt code repeats its base code. Spacing differs between names
 * ("CustomerPayMerchant" against "Customer Pay Bill"), so copy them exactly.
 */
class GooglePlayTransactionCodes : TransactionCodes {
    override val merchantPayInitCode: String = "InitTrans_CustomerPayMerchant"
    override val billPayInitCode: String = "InitTrans_Customer Pay Bill"
    /**
     * The charges and fee codes are identical, so the receiving side cannot tell them apart.
     */
    override val payPersonChargesCode: String = "PayPerson_Charges"
    override val cashOutCode: String = "InitTrans_Customer Withdrawal"
    override val billPayTierAltCode: String = "InitTrans_Customer Pay Bill"
    override val sendMoneyFreeCode: String = "InitTrans_SendMoneyfree"
    override val airtimeOtherCode: String = "InitTrans_Customer Airtime for Other"
    override val payPersonFeeCode: String = "PayPerson_Charges"
    override val billPayExtraCode: String = "InitTrans_Customer Pay Bill"
    override val withdrawalCode: String = "InitTrans_Customer Withdrawal"
    override val airtimeSelfCode: String = "InitTrans_Customer Airtime for Self"
    override val buyGoodsVoucherCode: String = "InitTrans_Buy Goods Voucher"
    override val payPersonValidationCode: String = "PayPerson_Validation"
    override val sendMoneyFreeAltCode: String = "InitTrans_SendMoneyfree"
    override val billPayFeeAltCode: String = "InitTrans_Customer Pay Bill"
    override val atmVoucherCode: String = "InitTrans_Apply ATM Voucher"
    override val airtimeSelfAltCode: String = "InitTrans_Customer Airtime for Self"
    override val billPayLastCode: String = "InitTrans_Customer Pay Bill"
    override val payBillValidationCode: String = "PayBill_Validation"
    override val billPayRateCode: String = "InitTrans_Customer Pay Bill"
    override val billPayFeeCode: String = "InitTrans_Customer Pay Bill"
    override val billPayCode: String = "InitTrans_Customer Pay Bill"
    override val billPayAltCode: String = "InitTrans_Customer Pay Bill"
    override val billPayTierCode: String = "InitTrans_Customer Pay Bill"
    override val merchantPayAltCode: String = "InitTrans_CustomerPayMerchant"
    override val billPayWithoutUssdCode: String = "InitTrans_Customer Pay Bill"
    override val billPayRateAltCode: String = "InitTrans_Customer Pay Bill"
    override val airtimeOtherAltCode: String = "InitTrans_Customer Airtime for Other"
}
