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

    // The names the forms call. Slots paired by the Tanzania values:
    // the two environment-dependent codes are the electricity and TV bills, the six fixed 9213xx / 300000 codes are
    // the international partners in the order their slots are declared.
    fun lukuShortCode(): String = registrationCode
    fun entityUpdatedCode(): String = registrationCode
    fun listClearedCode(): String = primaryCode
    fun sendMoneyToKenya(): String = secondaryCode
    fun sendMoneyToMtnUganda(): String = changePinCode
    fun sendMoneyToAirtelUganda(): String = balanceCode
    fun sendMoneyToMtnRwanda(): String = miniStatementCode
    fun sendMoneyToAirtelRwanda(): String = airtimeCode
    fun sendMoneyToEcocashBurundi(): String = reversalCode
}
