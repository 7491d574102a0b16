/*
 * Contract for a map from a key to a USSD dial string, supplied by each flavour's configuration.
 */
package app.payment.config

interface UssdCodes {
    val ussdCodes: Map<String, String>
}
