/*
 * Mutable bill entry, keyed by a non-null shortcode, that can be converted into a Biller.
 */
package app.data.recent

import app.miniapp.model2.Biller

data class BillItem (
        @JvmField var id: Int = 0,
        @JvmField var shortcode: String = "",
        @JvmField var name: String? = null,
        @JvmField var urlIcon: String? = null,
        @JvmField var categoryId: String? = null,
        @JvmField var amount: String? = null,
        @JvmField var billReference: String? = null
) {
    /**
     * Creates a fresh Biller and copies every field except id onto it; category and amount go
     * through setter calls.
     */
    fun toBillDetail(): Biller {
        return Biller().apply {
            // this@BillItem is needed because inside apply the bare names would refer to the
            // Biller's own properties.
            shortCode = this@BillItem.shortcode
            name = this@BillItem.name
            urlIcon = this@BillItem.urlIcon
            setCategoryId(this@BillItem.categoryId)
            setAmount(this@BillItem.amount)
            billReference = this@BillItem.billReference
        }
    }

    override fun toString(): String {
        return "shortCode=" + shortcode + " name=" + name + " urlIcon=" + urlIcon +
                " categoryId=" + categoryId + " amount=" + amount +
                " billReference=" + billReference
    }
}
