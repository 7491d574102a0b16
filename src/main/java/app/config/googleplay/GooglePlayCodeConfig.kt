package app.config.googleplay

import app.config.environment.Environment
import app.payment.config.CodeConfig

class GooglePlayCodeConfig : CodeConfig {
    // The build's environment name is matched against the listed environments
    override fun getRegistrationCode(): String =
        if ("EnvironGooglePlay" == Environment.ENVIRON_OAT.string
            || "EnvironGooglePlay" == Environment.ENVIRON_PROD.string
            || "EnvironGooglePlay" == Environment.ENVIRON_GOOGLE_PLAY.string
            || "EnvironGooglePlay" == Environment.ENVIRON_OEM.string
        ) "668800" else "600402"

    override fun getPinCode(): String = "001001"

    override fun getChangePinCode(): String = "300000"

    /**
     * Unlike getRegistrationCode, this check leaves out ENVIRON_OAT. A build matching only OAT
     * therefore gets registration code "668800" but primary code "332211".
     */
    override fun getPrimaryCode(): String =
        if ("EnvironGooglePlay" == Environment.ENVIRON_PROD.string
            || "EnvironGooglePlay" == Environment.ENVIRON_GOOGLE_PLAY.string
            || "EnvironGooglePlay" == Environment.ENVIRON_OEM.string
        ) "664040" else "332211"

    /**
     * The remaining codes do not depend on the environment.
     */
    override fun getSecondaryCode(): String = "921384"
    override fun getBalanceCode(): String = "921354"
    override fun getMiniStatementCode(): String = "921383"
    override fun getAirtimeCode(): String = "921352"
    override fun getEmptyCode(): String = ""
    override fun getReversalCode(): String = "921353"
}
