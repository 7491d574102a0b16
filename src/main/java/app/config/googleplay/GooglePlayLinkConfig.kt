/*
 * Builds dynamic link settings. Short links come from CommonUtils normalizing the package name,
 * and the link base is picked by comparing the fixed name "EnvironGooglePlay" with Environment
 * entries.
 */
package app.config.googleplay

import app.config.CommonUtils
import app.config.environment.Environment
import app.payment.config.DynamicLinks

class GooglePlayLinkConfig : DynamicLinks {
    override fun shortLinkFor(androidPackageName: String): String =
        CommonUtils.normalizePackageName(androidPackageName)

    // The build's environment name selects the production, staging or development link base
    override val baseUrl: String get() {
        // Branches are tested in order, so a GOOGLE_PLAY or PROD match wins before OAT or MAT is
        // checked. With no match, this falls back to the development base.
        return when {
            "EnvironGooglePlay" == Environment.ENVIRON_GOOGLE_PLAY.string || "EnvironGooglePlay" == Environment.ENVIRON_PROD.string -> "https://app-one.example"
            "EnvironGooglePlay" == Environment.ENVIRON_OAT.string || "EnvironGooglePlay" == Environment.ENVIRON_MAT.string -> "https://app-one-staging.example"
            else -> "https://app-dev.example"
        }
    }

    override val defaultPrefix get() = "0"
}
