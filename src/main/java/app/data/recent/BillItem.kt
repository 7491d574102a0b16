package app.data.recent

import app.miniapp.model2.Biller

data class BillItem (
        var id: Int = 0,
        var shortcode: String = "",
        var name: String? = null,
        var urlIcon: String? = null,
        var categoryId: String? = null,
        var amount: String? = null,
        var billReference: String? = null
) {
    /**
     * Copies every field except id into a new Biller; shortcode maps to shortCode.
     */
    fun toBillDetail(): Biller {
        return Biller().apply {
            // Qualified with this@BillItem because inside apply the bare names resolve to the
            // Biller's own properties.
            shortCode = this@BillItem.shortcode
            name = this@BillItem.name
            urlIcon = this@BillItem.urlIcon
            categoryId = this@BillItem.categoryId
            amount = this@BillItem.amount
            billReference = this@BillItem.billReference
        }
    }

    override fun toString(): String {
        return "shortCode=" + shortcode + " name=" + name + " urlIcon=" + urlIcon +
                " categoryId=" + categoryId + " amount=" + amount +
                " billReference=" + billReference
    }
}
