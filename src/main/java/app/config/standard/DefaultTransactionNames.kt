package app.config.standard

import app.payment.config.TransactionCodes

/**
 * Merchant pay uses "InitTrans_CustomerPayMerchant" here. Merchant pay bill and bill pay without
 * USSD both use the plain pay bill name. Both airtime getters return "Customer Buy Airtime"
 * regardless of environment.
 */
class DefaultTransactionNames : TransactionCodes {
    override val merchantPayName: String get() = "InitTrans_CustomerPayMerchant"

    override val merchantPayBillName: String get() = "InitTrans_Customer Pay Bill"

    override val personChargesName: String get() = "PayPerson_Charges"

    override val withdrawalName: String get() = "InitTrans_Customer Withdrawal"

    override val withdrawalAltName: String get() = "InitTrans_Customer Withdrawal"

    override val sendMoneyName: String get() = "InitTrans_SendMoneyfree"

    override val personChargesFeeName: String get() = "PayPerson_Charges"

    override val personChargesTierName: String get() = "PayPerson_Charges"

    override val billPayName: String get() = "InitTrans_Customer Pay Bill"

    override val billPayAltName: String get() = "InitTrans_Customer Pay Bill"

    override val merchantPayAltName: String get() = "InitTrans_CustomerPayMerchant"

    override val personChargesRateName: String get() = "PayPerson_Charges"

    override val billPayTierName: String get() = "InitTrans_Customer Pay Bill"

    override val billPayTierAltName: String get() = "InitTrans_Customer Pay Bill"

    override val airtimeName: String get() = "InitTrans_Customer Buy Airtime"

    override val billPayWithoutUssdName: String get() = "InitTrans_Customer Pay Bill"

    override val buyGoodsVoucherName: String get() = "InitTrans_Buy Goods Voucher"

    override val billPayExtraName: String get() = "InitTrans_Customer Pay Bill"

    override val sendMoneyFreeName: String get() = "InitTrans_SendMoneyfree"

    override val billPayFeeName: String get() = "InitTrans_Customer Pay Bill"

    override val billPayFeeAltName: String get() = "InitTrans_Customer Pay Bill"

    override val billValidationName: String get() = "PayBill_Validation"

    override val billPayRateName: String get() = "InitTrans_Customer Pay Bill"

    override val billPayRateAltName: String get() = "InitTrans_Customer Pay Bill"

    override val airtimeAltName: String get() = "InitTrans_Customer Buy Airtime"

    override val atmVoucherName: String get() = "InitTrans_Apply ATM Voucher"

    override val personValidationName: String get() = "PayPerson_Validation"

    override val billPayLastName: String get() = "InitTrans_Customer Pay Bill"

}
