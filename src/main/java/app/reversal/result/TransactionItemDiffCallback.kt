package app.reversal.result

import androidx.recyclerview.widget.DiffUtil

class TransactionItemDiffCallback : DiffUtil.ItemCallback<Any>() {
    /**
     * Items match only when they are the same instance. Contents compare id alone. Both casts
     * throw for anything that is not a TransactionListItem.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any) =
        (oldItem as TransactionListItem) === (newItem as TransactionListItem)

    override fun areContentsTheSame(oldItem: Any, newItem: Any) =
            (oldItem as TransactionListItem).id == (newItem as TransactionListItem).id

}
