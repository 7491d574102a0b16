/*
 * Matches PaymentItem rows by itemId, but treats contents as unchanged only for the same instance,
 * so an equal copy still gets rebound.
 */
package app.confirmation.adapter

import app.bundle.model.PaymentItem
import androidx.recyclerview.widget.DiffUtil

class ListItemDiffCallback : DiffUtil.ItemCallback<PaymentItem>() {

    override fun areContentsTheSame(oldRow: PaymentItem, newRow: PaymentItem): Boolean = oldRow === newRow
    override fun areItemsTheSame(oldRow: PaymentItem, newRow: PaymentItem): Boolean = oldRow.itemId == newRow.itemId
}
