/*
 * A getter builds a new map sorted by key on every read, so EQUITY comes before FINCA.
 */
package app.payment.config.googleplay

import app.payment.config.UssdCodes

class GooglePlayUssdCodes : UssdCodes {
    override val ussdCodes: Map<String, String>
        get() = sortedMapOf(
            "FINCA" to "*455#",
            "EQUITY" to "*420#",
        )
}
