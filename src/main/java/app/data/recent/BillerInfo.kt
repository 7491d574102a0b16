/*
 * Mutable biller description holding a shortcode, name, icon URL and account number prefix;
 * toString prints all four.
 */
package app.data.recent

data class BillerInfo (
        var shortcode: String = "",
        var name: String? = null,
        var urlIcon: String? = null,
        var accountNumberPrefix: String? = null
) {
    override fun toString(): String {
        return "shortCode=" + shortcode + " name=" + name + " urlIcon=" + urlIcon +
                " accountNumberPrefix=" + accountNumberPrefix
    }
}
