/*
 * Feeds a RecyclerView with a mixed list of date separators and transactions. Each row's layout
 * resource is used as its view type, so onCreateViewHolder inflates it directly and
 * onBindViewHolder picks the holder class. A tapped transaction row either goes to the listener
 * callback or toggles its expandable group in place, depending on whether transaction details are
 * enabled. submitList reports emptiness to the host before ListAdapter diffs the new list by
 * identity and equality.
 */
package app.dashboard.ministatements

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.config.CommonUtils
import app.placeholder.TransactionListItem
import app.language.LanguageManager
import app.shortcut.api.ShortcutCapabilitiesImpl
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView

/**
 * updateEmptyView receives true when a submitted list is null or empty; currency is passed to
 * every amount format call.
 */
class MiniStatementsAdapter(
        private val updateEmptyView: (Boolean) -> Unit,
        private val miniStatementsActions: MiniStatementsAdapterListener,
        private val currency: String
) :
        ListAdapter<TransactionListItem, RecyclerView.ViewHolder>(
                DiffCallback()
        ) {

    interface MiniStatementsAdapterListener {
        fun onTransactionClick(transaction: TransactionListItem.Transaction)
    }

    /**
     * Views are looked up on first access and then kept for the holder's lifetime, so rebinding a
     * recycled holder does not repeat findViewById.
     */
    inner class TransactionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val descriptionView: LibTextView by lazy { itemView.findViewById(R.id.transactionDescription) }
        val amountView: LibTextView by lazy { itemView.findViewById(R.id.transactionAmount) }
        val reversibleView: LibTextView by lazy { itemView.findViewById(R.id.transactionReversible) }
        val receiptNumberView: LibTextView by lazy {
            itemView.findViewById(R.id.transactionReceiptNumber)
        }
        val timeView: LibTextView by lazy { itemView.findViewById(R.id.transactionTime) }
        val expandableContentView: Group by lazy { itemView.findViewById(R.id.expandableContent) }
        /**
         * Shows whether the expandable group is visible. TransactionClickListener toggles it;
         * binding resets it to collapsed (the group is hidden only in inline details mode).
         */
        var expanded: Boolean = false
    }

    // The row layout resource is used as the view type
    override fun getItemViewType(position: Int): Int {
        // Any item subtype other than these two throws instead of falling back to some layout.
        return when (getItem(position)) {
            is TransactionListItem.SeparatorDate -> R.layout.mini_statement_date_row
            is TransactionListItem.Transaction -> R.layout.mini_statement_transaction_row
            else -> error("Unknown view type at position $position")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DateViewHolder -> {
                // The cast holds because getItemViewType mapped this position to the date layout,
                // for which onCreateViewHolder built a DateViewHolder.
                val item = getItem(position) as TransactionListItem.SeparatorDate
                val language = LanguageManager.getLanguage(holder.itemView.context)
                // Formats the day as full weekday, day number, month name and four-digit year in
                // the app's current language.
                holder.separatorDateView.text =
                        CommonUtils.formatDate(
                                item.day,
                                "EEEE, d MMMM yyyy",
                                language
                        )
            }
            is TransactionViewHolder -> {
                val item = getItem(position) as TransactionListItem.Transaction
                val language = LanguageManager.getLanguage(holder.itemView.context)
                holder.descriptionView.text = item.description
                // The symbol and the formatted amount are joined by one space, so symbol "+" and
                // formatted amount A give "+ A".
                holder.amountView.text =
                        String.format(
                                "%s %s",
                                item.transactionType.symbol,
                                CommonUtils.formatAmountDefault(item.amount, currency)
                        )
                holder.receiptNumberView.text = item.transactionId
                holder.timeView.text =
                        CommonUtils.formatDate(
                                item.date,
                                "HH:mm",
                                language
                        )
                // Shown only when reversal is enabled app-wide and the item itself is reversible;
                // either being false hides it.
                holder.reversibleView.visibility =
                        if (!ShortcutCapabilitiesImpl.isReversalEnabled() || !item.isReversible) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }

                // A new listener is set on every bind, so a recycled holder never acts on the item
                // it showed before.
                holder.itemView.setOnClickListener(TransactionClickListener(holder, item))
                // With the hiding below, a reused holder starts collapsed in inline mode, so its
                // first tap shows the details.
                holder.expanded = false
                // With details enabled, the group's visibility is left as the layout or an earlier
                // bind set it.
                if (!ShortcutCapabilitiesImpl.isTransactionDetailsEnabled()) {
                    holder.expandableContentView.visibility = View.GONE
                }
                // Built from the description text, e.g. "Top up" gives "button.tap.Top up".
                holder.itemView.contentDescription =
                        "button.tap.${item.description}"
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is the layout resource itself, so it goes straight to inflate; RecyclerView
        // attaches the view, hence false.
        return when (viewType) {
            R.layout.mini_statement_date_row ->
                    DateViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.mini_statement_transaction_row ->
                    TransactionViewHolder(inflater.inflate(viewType, parent, false))
            else -> error("Unknown viewType $viewType")
        }
    }

    override fun submitList(list: MutableList<TransactionListItem>?) {
        // Reported before diffing starts, so it reflects the new list rather than the one still on
        // screen.
        updateEmptyView(list.isNullOrEmpty())
        super.submitList(list)
    }

    // Opens the transaction through the listener when enabled, otherwise toggles the inline details
    private inner class TransactionClickListener(private val viewHolder: TransactionViewHolder,
                                                 private val transaction: TransactionListItem.Transaction) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ShortcutCapabilitiesImpl.isTransactionDetailsEnabled()) {
                miniStatementsActions.onTransactionClick(transaction)
            } else {
                // The flag and the visibility change together, so the next tap reverses this one.
                viewHolder.expanded = !viewHolder.expanded
                viewHolder.expandableContentView.visibility =
                        if (viewHolder.expanded) View.VISIBLE else View.GONE
            }
        }
    }

    inner class DateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val separatorDateView by lazy { itemView.findViewById<LibTextView>(R.id.separatorDate) }
    }

    private class DiffCallback : DiffUtil.ItemCallback<TransactionListItem>() {
        override fun areItemsTheSame(
                oldItem: TransactionListItem,
                newItem: TransactionListItem
        ): Boolean {
            // Identity match only: an equal item in a newly built list counts as a different item,
            // so its row is removed and re-inserted rather than rebound.
            return oldItem === newItem
        }

        override fun areContentsTheSame(
                oldItem: TransactionListItem,
                newItem: TransactionListItem
        ): Boolean {
            // Only reached for identical references, for which equals returns true, so matched
            // rows are not rebound.
            return oldItem == newItem
        }
    }
}
