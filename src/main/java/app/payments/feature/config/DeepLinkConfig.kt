/*
 * Provides dynamic-link settings: a short-link string made by normalizing a package name, a base
 * URL picked by environment, and a constant default prefix.
 */
package app.payments.feature.config

import app.config.normalizePackageName
import app.config3.Environment2
import app.payment.config.DynamicLinks

class DeepLinkConfig : DynamicLinks {
    override fun shortLinkFor(androidPackageName: String): String {
        return androidPackageName.normalizePackageName()
    }

    override val baseUrl: String
        get() {
            // The build environment is fixed to "EnvironGooglePlay"
            return when ("EnvironGooglePlay") {
                // A branch is taken only if the fixed literal equals one of its Environment2
                // strings, and with no match the dev URL is returned.
                Environment2.ENVIRON_GOOGLE_PLAY.string,
                Environment2.ENVIRON_PROD.string -> "https://links.example"
                Environment2.ENVIRON_OAT.string,
                Environment2.ENVIRON_MAT.string -> "https://links-staging.example"
                else -> "https://links-dev.example"
            }
        }

    override val defaultPrefix: String
        get() {
            return "APP_STORE_ID"
        }
}
