/*
 * Asks for the mini statements of one currency to be updated, and two events are equal exactly
 * when their currency strings match.
 */
package app.config.event

class UpdateMiniStatementsEvent(val currency: String) {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is UpdateMiniStatementsEvent -> currency == other.currency
            else -> false
        }
    }

    override fun hashCode(): Int {
        return currency.hashCode()
    }

    override fun toString(): String {
        return "UpdateMiniStatementsEvent(currency=$currency)"
    }

}
