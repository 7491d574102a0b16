/*
 * Lets a list adapter diff TransactionListItem rows: items are the same only when they are the
 * same object, and contents are equal when their ids match.
 */
package app.reversal.result

import androidx.recyclerview.widget.DiffUtil

class TransactionItemDiffCallback : DiffUtil.ItemCallback<TransactionListItem>() {
    override fun areItemsTheSame(oldItem: TransactionListItem, newItem: TransactionListItem) =
        (oldItem as TransactionListItem) === (newItem as TransactionListItem)

    override fun areContentsTheSame(oldItem: TransactionListItem, newItem: TransactionListItem) =
            (oldItem as TransactionListItem).id == (newItem as TransactionListItem).id

}
