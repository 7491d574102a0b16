/*
 * Provides the service codes used for registration, PIN, balance, statement, airtime and reversal
 * requests. Most codes are fixed strings. registrationCode and primaryCode are instead chosen by
 * comparing the fixed name "EnvironGooglePlay" with the string of several Environment entries.
 */
package app.config.googleplay

import app.config.environment.Environment
import app.payment.config.CodeConfig

class GooglePlayCodeConfig : CodeConfig {
    // The build's environment name is matched against the listed environments
    override val registrationCode: String get() =
        if ("EnvironGooglePlay" == Environment.ENVIRON_OAT.string
            || "EnvironGooglePlay" == Environment.ENVIRON_PROD.string
            || "EnvironGooglePlay" == Environment.ENVIRON_GOOGLE_PLAY.string
            || "EnvironGooglePlay" == Environment.ENVIRON_OEM.string
        ) "668800" else "600402"

    override val pinCode: String get() = "001001"

    override val changePinCode: String get() = "300000"

    /**
     * This is the same comparison as registrationCode but without the OAT entry. If only OAT
     * matched, this would yield "332211" while registrationCode yields "668800".
     */
    override val primaryCode: String get() =
        if ("EnvironGooglePlay" == Environment.ENVIRON_PROD.string
            || "EnvironGooglePlay" == Environment.ENVIRON_GOOGLE_PLAY.string
            || "EnvironGooglePlay" == Environment.ENVIRON_OEM.string
        ) "664040" else "332211"

    override val secondaryCode: String get() = "921384"
    override val balanceCode: String get() = "921354"
    override val miniStatementCode: String get() = "921383"
    override val airtimeCode: String get() = "921352"
    override val emptyCode: String get() = ""
    override val reversalCode: String get() = "921353"
}
