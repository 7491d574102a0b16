package app.payment.config

/**
 * Features.transactionCodes picks one implementation per build flavour.
 */
interface TransactionCodes {
    val merchantPayName: String
    val merchantPayBillName: String
    val personChargesName: String
    val withdrawalName: String
    val withdrawalAltName: String
    val sendMoneyName: String
    val personChargesFeeName: String
    val personChargesTierName: String
    val billPayName: String
    val billPayAltName: String
    val merchantPayAltName: String
    val personChargesRateName: String
    val billPayTierName: String
    val billPayTierAltName: String
    val airtimeName: String
    val billPayWithoutUssdName: String
    val buyGoodsVoucherName: String
    val billPayExtraName: String
    val sendMoneyFreeName: String
    val billPayFeeName: String
    val billPayFeeAltName: String
    val billValidationName: String
    val billPayRateName: String
    val billPayRateAltName: String
    val airtimeAltName: String
    val atmVoucherName: String
    val personValidationName: String
    val billPayLastName: String
}
