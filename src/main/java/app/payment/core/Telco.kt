/*
 * Operators with display names, plus lookups that convert between an entry's name and its
 * description.
 */
package app.payment.core

import app.config.orDefaultIfBlank

enum class Telco(val description: String) {
    AIRTEL("Airtel"),
    HALOTEL("HaloTel"),
    SMILE("Smile"),
    TIGO("Tigo"),
    TTCL("TTCL"),
    VODACOM("Vodacom"),

    ZANTEL("Zantel");

    companion object {
        /**
         * Exact, case-sensitive match, so "Halotel" finds nothing while "HaloTel" gives HALOTEL. A
         * miss passes null to orDefaultIfBlank.
         */
        fun nameOf(description: String): String {
            return values().filter { it.description == description }.map { it.name }.firstOrNull().orDefaultIfBlank()
        }

        fun descriptionOf(name: String): String {
            return values().filter { it.name == name }.map { it.description }.firstOrNull().orDefaultIfBlank()
        }
    }
}
