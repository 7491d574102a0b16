/*
 * Reports an empty USSD code map for the standard build.
 */
package app.config.standard

import app.payment.config.UssdCodes

class DefaultExtraConfig : UssdCodes {
    override val ussdCodes: Map<String, String> get() = mapOf()
}
