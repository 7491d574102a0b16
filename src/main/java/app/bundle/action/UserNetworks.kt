/*
 * Pairs a transaction type with a list of network names and compares by value, where two lists are
 * equal only with the same elements in the same order.
 */
package app.bundle.action

class UserNetworks(val transactionType: String = "",
                   val networks: List<String> = listOf()) {
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is UserNetworks -> transactionType == other.transactionType && networks == other.networks
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = transactionType.hashCode()
        result = 31 * result + networks.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserNetworks(transactionType=$transactionType, networks=$networks)"
    }

}
