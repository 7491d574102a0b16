/*
 * Service codes that Features picks for Drc builds. Two of them depend on the environment and the
 * rest are constants.
 */
package app.payment.config.googleplay

import app.config.environment.Environment
import app.payment.config.CodeConfig

class GooglePlayPaymentCodes : CodeConfig {
    /**
     * Checks the fixed label against the OAT, PROD, GOOGLE_PLAY and OEM strings: a match gives the
     * first code, otherwise the fallback. As a getter, it is evaluated again on every read.
     */
    override val registrationCode: String
        get() = when {
            "EnvironGooglePlay" == Environment.ENVIRON_OAT.string ||
                "EnvironGooglePlay" == Environment.ENVIRON_PROD.string ||
                "EnvironGooglePlay" == Environment.ENVIRON_GOOGLE_PLAY.string ||
                "EnvironGooglePlay" == Environment.ENVIRON_OEM.string -> "668800"
            else -> "600402"
        }

    /**
     * OAT is not in this list, so a label equal only to the OAT string gives the fallback here but
     * the first code in registrationCode.
     */
    override val primaryCode: String
        get() = when {
            "EnvironGooglePlay" == Environment.ENVIRON_PROD.string ||
                "EnvironGooglePlay" == Environment.ENVIRON_GOOGLE_PLAY.string ||
                "EnvironGooglePlay" == Environment.ENVIRON_OEM.string -> "664040"
            else -> "332211"
        }

    override val secondaryCode: String = "921384"
    override val pinCode: String = "001001"
    override val changePinCode: String = "300000"
    override val balanceCode: String = "921354"
    override val miniStatementCode: String = "921383"
    override val airtimeCode: String = "921352"
    override val emptyCode: String = ""
    override val reversalCode: String = "921353"
}
