/*
 * Holds a picked business's name, short code, amount and an editable bill reference.
 */
package app.bill.selection

data class PickedBusinessData(
    val name: String,
    val shortCode: String,
    var billReference: String,
    val amount: String
)
