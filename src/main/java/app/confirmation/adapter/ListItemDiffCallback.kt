package app.confirmation.adapter

import app.bundle.model.PaymentItem
import s.t.a.n.d

/**
 * Item a uses reference identity, so an equal but separate PaymentItem counts as different. Item b
 * matches on itemId.
 */
class ListItemDiffCallback : d<PaymentItem>() {

    override fun a(oldRow: PaymentItem, newRow: PaymentItem): Boolean = oldRow === newRow
    override fun b(oldRow: PaymentItem, newRow: PaymentItem): Boolean = oldRow.itemId == newRow.itemId
}
