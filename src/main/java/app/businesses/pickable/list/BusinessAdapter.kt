/*
 * Shows PickedBusinessData items in a RecyclerView, each row with a name and an optional formatted
 * amount, and forwards row taps to the listener held by its view holder. List changes are diffed
 * by BusinessDiffCallback, and every submitList call also reports to updateEmptyView whether the
 * new list is empty.
 */
package app.businesses.pickable.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bill.selection.PickedBusinessData
import app.business.PickableBusinessListener
import app.config.CommonUtils
import com.ixvoza.mpesa.R

class BusinessAdapter(
    private val context: Context,
    private val listener: PickableBusinessListener,
    private val updateEmptyView: (Boolean) -> Unit
) : ListAdapter<PickedBusinessData, RecyclerView.ViewHolder>(BusinessDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BusinessViewHolder)?.let {
            val item = getItem(position)
            it.nameView.text = CommonUtils.toStringOrEmpty(item.name)
            if (item.amount.isNotEmpty()) {
                // A non-empty amount must parse as a Double here; a non-numeric string throws
                // NumberFormatException.
                it.amountView.text = CommonUtils.formatAmountDefault(item.amount.toDouble())
                it.amountView.visibility = View.VISIBLE
            } else {
                it.amountView.visibility = View.GONE
            }
            it.itemView.setOnClickListener { _ -> it.listener.onEntityClick(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.pickable_business_list_row, parent, false)
        return BusinessViewHolder(view, listener)
    }

    /**
     * Custom submitList is to update the Empty View
     */
    override fun submitList(list: MutableList<PickedBusinessData>?) {
        super.submitList(list)
        // A null list counts as empty, so submitList(null) calls updateEmptyView(true).
        updateEmptyView.invoke(list.orEmpty().isEmpty())
    }
}
