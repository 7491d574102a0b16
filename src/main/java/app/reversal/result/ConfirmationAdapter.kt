/*
 * Shows a transaction confirmation as a RecyclerView list built from three row layouts, chosen by
 * each item's type code: 0 is a label and value, 1 is a label with a bold code over a name, and 2
 * is a label with a bold signed amount. onCreateViewHolder maps the code to a holder.
 * onBindViewHolder passes that holder its item and a reference to the adapter's shared loading
 * flag. While the flag is set, each holder shows a progress bar in place of its value views.
 */
package app.reversal.result

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.config.CommonUtils
import com.ixvoza.mpesa.R

/**
 * Items arrive through ListAdapter's submitList, and TransactionItemDiffCallback decides which
 * rows changed.
 */
class ConfirmationAdapter : ListAdapter<TransactionListItem, RecyclerView.ViewHolder>(
    TransactionItemDiffCallback()
) {

    /**
     * Holders read this flag only when they bind, so setting it affects only rows bound
     * afterwards; nothing here rebinds rows when it changes.
     */
    var isDataLoading = false

    /**
     * The item supplies its own type code, and any code other than 0, 1 or 2 makes
     * onCreateViewHolder throw.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only ItemViewHolder subclasses.
        val itemViewHolder = holder as ItemViewHolder
        // Passing this::isDataLoading instead of its current value lets the holder read the flag
        // at the moment it binds.
        itemViewHolder.bind(getItem(position), this::isDataLoading)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            0 -> InfoViewHolder(
                inflater.inflate(
                    R.layout.confirmation_info_item,
                    parent,
                    false
                )
            )
            1 -> AddresseeViewHolder(
                inflater.inflate(
                    R.layout.confirmation_item_addressee,
                    parent,
                    false
                )
            )
            2 -> BoldInfoViewHolder(
                inflater.inflate(
                    R.layout.confirmation_info_item_bold,
                    parent,
                    false
                )
            )
            else -> throw IllegalArgumentException("Invalid view  $viewType")
        }
    }

    inner abstract class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(data: TransactionListItem, isLoading: () -> Boolean)
    }

    inner class InfoViewHolder(view: View) : ItemViewHolder(view) {

        private val label: AppCompatTextView by CommonUtils.lazyDefault { view.findViewById<AppCompatTextView>(R.id.infoLabel) }
        private val value: AppCompatTextView by CommonUtils.lazyDefault { view.findViewById<AppCompatTextView>(R.id.infoValue) }
        private val progressBar: ProgressBar by CommonUtils.lazyDefault { view.findViewById<ProgressBar>(R.id.progressBar) }

        override fun bind(data: TransactionListItem, isLoading: () -> Boolean) {
            // A holder for view type 0 accepts only a TextItem, so an item whose type code and
            // class disagree fails here with an exception.
            if (data is TransactionListItem.TextItem) {
                val loading = isLoading()
                // The value becomes INVISIBLE, not GONE, so it keeps its space and the row height
                // stays the same while the spinner shows.
                progressBar.visibility = if (loading) VISIBLE else GONE
                value.visibility = if (loading) INVISIBLE else VISIBLE
                label.text = data.label
                // The descriptions are built from the item id, so an id of "fee" gives "fee.label"
                // and "fee.value".
                label.contentDescription = "${data.id}.label"
                value.text = data.value
                value.contentDescription = "${data.id}.value"

            } else throw IllegalArgumentException("Invalid type of data $data")
        }
    }

    inner class AddresseeViewHolder(view: View) : ItemViewHolder(view) {

        private val label: AppCompatTextView by CommonUtils.lazyDefault { view.findViewById<AppCompatTextView>(R.id.infoLabel) }
        private val value: AppCompatTextView by CommonUtils.lazyDefault { view.findViewById<AppCompatTextView>(R.id.infoBoldValue) }
        private val valueSecondary: AppCompatTextView by CommonUtils.lazyDefault { view.findViewById<AppCompatTextView>(R.id.infoValue) }
        private val progressBar: ProgressBar by CommonUtils.lazyDefault { view.findViewById<ProgressBar>(R.id.progressBar) }
        private val groupValues: Group by CommonUtils.lazyDefault { view.findViewById<Group>(R.id.groupValues) }

        override fun bind(data: TransactionListItem, isLoading: () -> Boolean) {
            if (data is TransactionListItem.CodeItem) {
                val loading = isLoading()
                progressBar.visibility = if (loading) VISIBLE else GONE
                // The Group hides or shows all the views it references at once, so the code and
                // name change together.
                groupValues.visibility = if (loading) INVISIBLE else VISIBLE
                label.text = data.label
                value.text = data.code
                valueSecondary.text = data.name
            } else throw IllegalArgumentException("Invalid type of data $data")
        }
    }

    inner class BoldInfoViewHolder(view: View) : ItemViewHolder(view) {

        private val label: AppCompatTextView by CommonUtils.lazyDefault { view.findViewById<AppCompatTextView>(R.id.infoLabel) }
        private val value: AppCompatTextView by CommonUtils.lazyDefault { view.findViewById<AppCompatTextView>(R.id.infoBoldValue) }
        private val progressBar: ProgressBar by CommonUtils.lazyDefault { view.findViewById<ProgressBar>(R.id.progressBar) }

        override fun bind(data: TransactionListItem, isLoading: () -> Boolean) {
            if (data is TransactionListItem.AmountItem) {
                val loading = isLoading()
                progressBar.visibility = if (loading) VISIBLE else GONE
                value.visibility = if (loading) INVISIBLE else VISIBLE
                label.text = data.label
                // Joins the sign and the formatted amount with a space, so NegativeType gives "- "
                // before the amount and UnspecifiedType leaves a leading space.
                value.text = String.format("%s %s", data.transactionType.symbol, CommonUtils.formatDecimalAmount(data.amount,data.currency))
            } else throw IllegalArgumentException("Invalid type of data $data")
        }
    }
}
