/*
 * Supplies a fixed table from bank keys to USSD dial strings, building a new sorted map on every
 * read of ussdCodes.
 */
package app.payments.feature.config

import app.payment.config.UssdCodes

class BankUssdCodes : UssdCodes {
    override val ussdCodes: Map<String, String>
        get() {
            // Keys sort case-sensitively: "SCB" comes before "Stanbic" because 'C' sorts before
            // 't'.
            return sortedMapOf(
                "EXIM" to "*150*11#",
                "TPB" to "*150*21#",
                "NBC" to "*150*55#",
                "DCB" to "*150*51#",
                "ACB" to "*150*10#",
                "PBZ" to "*150*40#",
                "NMC" to "*150*66#",
                "AMANA" to "*150*12#",
                "Stanbic" to "*150*48#",
                "BoA" to "*150*13#",
                "SCB" to "*150*65#",
                "CRDB" to "*150*03#",
                "KCB" to "*150*22#",
            )
        }
}
