package app.payment.config.googleplay

import app.config.environment.Environment
import app.payment.config.CodeConfig

class GooglePlayPaymentCodes : CodeConfig {
    /**
     * These getters are re-evaluated on each read. OAT is in the live group but not in the sandbox
     * group, so OAT pairs the live code with the fallback sandbox code.
     */
    override val livePaymentCode: String
        get() = when {
            "EnvironGooglePlay" == Environment.ENVIRON_OAT.string ||
                "EnvironGooglePlay" == Environment.ENVIRON_PROD.string ||
                "EnvironGooglePlay" == Environment.ENVIRON_GOOGLE_PLAY.string ||
                "EnvironGooglePlay" == Environment.ENVIRON_OEM.string -> "668800"
            else -> "600402"
        }

    override val sandboxPaymentCode: String
        get() = when {
            "EnvironGooglePlay" == Environment.ENVIRON_PROD.string ||
                "EnvironGooglePlay" == Environment.ENVIRON_GOOGLE_PLAY.string ||
                "EnvironGooglePlay" == Environment.ENVIRON_OEM.string -> "664040"
            else -> "332211"
        }

    override val merchantPayCode: String = "921384"
    override val customerPayCode: String = "001001"
    override val withdrawPaymentCode: String = "300000"
    override val airtimePaymentCode: String = "921354"
    override val billPaymentCode: String = "921383"
    override val voucherPaymentCode: String = "921352"
    override val emptyPaymentCode: String = ""
    override val topUpPaymentCode: String = "921353"
}
