package app.payment.config

/**
 * Features.paymentCodes picks one implementation per build flavour.
 */
interface CodeConfig {
    val registrationCode: String
    val pinCode: String
    val changePinCode: String
    val primaryCode: String
    val secondaryCode: String
    val balanceCode: String
    val miniStatementCode: String
    val airtimeCode: String
    val emptyCode: String
    val reversalCode: String
}
