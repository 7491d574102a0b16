/*
 * Builds dynamic link settings for the standard build. Package names are normalized through
 * CommonUtils, and the link base is chosen by comparing the fixed name "EnvironGooglePlay" with
 * Environment entries.
 */
package app.config.standard

import app.config.CommonUtils
import app.config.environment.Environment
import app.payment.config.DynamicLinks

class DefaultLinkConfig : DynamicLinks {
    override fun shortLinkFor(androidPackageName: String): String =
        CommonUtils.normalizePackageName(androidPackageName)

    // The build's environment name selects the production, staging or development link base
    override val baseUrl: String get() {
        // GOOGLE_PLAY or PROD is tested first, then OAT or MAT. With no match, this yields the
        // same development base as the Google Play link config.
        return when {
            "EnvironGooglePlay" == Environment.ENVIRON_GOOGLE_PLAY.string || "EnvironGooglePlay" == Environment.ENVIRON_PROD.string -> "https://app-two.example"
            "EnvironGooglePlay" == Environment.ENVIRON_OAT.string || "EnvironGooglePlay" == Environment.ENVIRON_MAT.string -> "https://app-two-staging.example"
            else -> "https://app-dev.example"
        }
    }

    override val defaultPrefix: String get() = "APP_ID_PLACEHOLDER"
}
