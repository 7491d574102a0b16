/*
 * Provides service short codes. The registration and primary codes are chosen by comparing a fixed
 * environment literal with Environment2 strings, and the rest are constants.
 */
package app.payments.feature.config

import app.config3.Environment2
import app.payment.config.CodeConfig

class ShortCodes : CodeConfig {
    // The build environment is fixed to "EnvironGooglePlay"
    override val registrationCode: String
        get() {
            // A match with any of these four environments gives "668800", and otherwise "600402"
            // is returned.
            return if ("EnvironGooglePlay" == Environment2.ENVIRON_OAT.string
                || "EnvironGooglePlay" == Environment2.ENVIRON_PROD.string
                || "EnvironGooglePlay" == Environment2.ENVIRON_GOOGLE_PLAY.string
                || "EnvironGooglePlay" == Environment2.ENVIRON_OEM.string)
                "668800"
            else
                "600402"
        }
    override val primaryCode: String get () {
        // Only three environments are checked here, leaving out OAT, so an OAT match gets
        // registration code "668800" but primary code "332211".
        return if ("EnvironGooglePlay" == Environment2.ENVIRON_PROD.string
            || "EnvironGooglePlay" == Environment2.ENVIRON_GOOGLE_PLAY.string
            || "EnvironGooglePlay" == Environment2.ENVIRON_OEM.string)
            "664040"
        else
            "332211"
    }
    /**
     * The remaining codes do not depend on the environment and are the same in every build.
     */
    override val secondaryCode: String
        get() = "921384"
    override val pinCode: String
        get() = "001001"
    override val changePinCode: String
        get() = "300000"
    override val balanceCode: String
        get() = "921354"
    override val miniStatementCode: String
        get() = "921383"
    override val airtimeCode: String
        get() = "921352"
    override val emptyCode: String
        get() = ""
    override val reversalCode: String
        get() = "921353"
}
