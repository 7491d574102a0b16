/*
 * Tells DiffUtil how to match PaymentItem entries: reference identity decides the same item, and
 * equal itemId decides unchanged contents.
 */
package app.confirmation.bundle.ui

import androidx.recyclerview.widget.DiffUtil
import app.bundle.model.PaymentItem

class BundleDiffCallback : DiffUtil.ItemCallback<PaymentItem>() {
    override fun areItemsTheSame(oldItem: PaymentItem, newItem: PaymentItem): Boolean = oldItem === newItem
    override fun areContentsTheSame(oldItem: PaymentItem, newItem: PaymentItem): Boolean = oldItem.itemId == newItem.itemId
}
