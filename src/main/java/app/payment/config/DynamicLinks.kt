/*
 * Contract for link settings: a default prefix, an environment base URL, and a short link per
 * package name.
 */
package app.payment.config

interface DynamicLinks {
    val defaultPrefix: String
    val baseUrl: String
    fun shortLinkFor(androidPackageName: String): String
}
