/*
 * Reports an empty USSD code map and builds a new empty map on each read.
 */
package app.config.googleplay

import app.payment.config.UssdCodes

class GooglePlayExtraConfig : UssdCodes {
    override val ussdCodes: Map<String, String> get() = mapOf()
}
