/*
 * Link settings that Features picks for Drc builds: a base URL chosen by environment, and a short
 * link built from the package name.
 */
package app.payment.config.googleplay

import app.config.environment.Environment
import app.config.normalizePackageName
import app.payment.config.DynamicLinks

class GooglePlayDynamicLinks : DynamicLinks {
    override val defaultPrefix: String = "0"

    /**
     * Compares the fixed label "EnvironGooglePlay" with Environment strings. The first group that
     * matches picks the host, and no match gives the dev host; the check runs again on every read.
     */
    override val baseUrl: String
        get() = when {
            "EnvironGooglePlay" == Environment.ENVIRON_GOOGLE_PLAY.string || "EnvironGooglePlay" == Environment.ENVIRON_PROD.string -> "https://links.example"
            "EnvironGooglePlay" == Environment.ENVIRON_OAT.string || "EnvironGooglePlay" == Environment.ENVIRON_MAT.string -> "https://links-staging.example"
            else -> "https://links-dev.example"
        }

    override fun shortLinkFor(androidPackageName: String): String = androidPackageName.normalizePackageName()
}
