/*
 * Renders a flat list of RequestMoneyItem entries in which request rows (view type 0) are mixed
 * with section headers (view type 1) made from the two divider item types. The list type given at
 * construction goes into each request view holder and decides whether a row shows the request's
 * receiver or its sender. Every submitted list is diffed by request id and then reported to
 * updateEmptyView as empty or not. Header rows are left out of divider drawing.
 */
package requestmoney.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.requestmoney.list.ItemClickListener
import app.requestmoney.list.RequestMoneyItem
import app.ui.decor.DividerFilter
import com.ixvoza.mpesa.R

internal class RequestMoneyListAdapter(
    private val context: Context,
    private val updateEmptyView: (shouldUpdateEmptyStatus: Boolean) -> Unit,
    private val listType: Int,
    private val listener: ItemClickListener
) : ListAdapter<RequestMoneyItem, RecyclerView.ViewHolder>(RequestMoneyDiffCallback()),
    DividerFilter {

    /**
     * Headers get no divider decoration: any position whose view type is 1 is skipped.
     */
    override fun shouldSkip(position: Int, view: RecyclerView): Boolean {
        return getItemViewType(position) == 1
    }

    /**
     * Both divider kinds share view type 1, and binding tells them apart again by the item type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).type) {
            RequestMoneyItem.ItemType.REQUEST -> 0
            RequestMoneyItem.ItemType.REQUESTS_DIVIDER,
            RequestMoneyItem.ItemType.PENDING_DIVIDER -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RequestMoneyViewHolder) {
            val requestMoney = getItem(position).requestMoney
            // Items whose requestMoney is null are neither bound nor given a click listener.
            if (requestMoney != null) {
                when {
                    // Type 0 shows the receiver and type 1 the sender; any other list type leaves
                    // the texts unbound but still sets the click listener.
                    holder.listType == 0 -> {
                        holder.bind(
                            contactName = requestMoney.receiver.name,
                            contactMsisdn = requestMoney.receiver.phoneNumber,
                            amount = requestMoney.amount,
                            status = requestMoney.status.name,
                            currency = requestMoney.currency
                        )
                    }
                    holder.listType == 1 -> {
                        holder.bind(
                            contactName = requestMoney.sender.name,
                            contactMsisdn = requestMoney.sender.phoneNumber,
                            amount = requestMoney.amount,
                            status = requestMoney.status.name,
                            currency = requestMoney.currency
                        )
                    }
                }

                // The listener is set again on every bind, so a recycled row reports the request
                // it currently shows.
                holder.view.setOnClickListener(object : android.view.View.OnClickListener {
                    override fun onClick(view: android.view.View) {
                        holder.listener.onItemClick(requestMoney)
                    }
                })
            }
        }
        // A holder is only ever one of the two classes, so at most one of these two blocks runs.
        if (holder is RequestMoneySeparatorViewHolder) {
            val dividerType = getItem(position).type
            // REQUESTS_DIVIDER gets the requests section title; every other divider type gets the
            // pending section title.
            holder.sectionView.text = holder.view.context.getString(
                if (dividerType == RequestMoneyItem.ItemType.REQUESTS_DIVIDER) {
                    R.string.request_money_requests_list_requests_section_title
                } else {
                    R.string.request_money_requests_list_pending_section_title
                }
            )
        }
    }

    /**
     * ViewHolder pattern
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        return when (viewType) {
            0 -> {
                view = LayoutInflater.from(context).inflate(R.layout.request_money_list_row, parent, false)
                RequestMoneyViewHolder(
                    view = view,
                    listType = listType,
                    listener = listener
                )
            }
            1 -> {
                view = LayoutInflater.from(context).inflate(R.layout.request_money_list_separator_row, parent, false)
                RequestMoneySeparatorViewHolder(view = view)
            }
            else -> {
                // Unknown view types fall back to a request row; getItemViewType only returns 0 or
                // 1.
                view = LayoutInflater.from(context).inflate(R.layout.request_money_list_row, parent, false)
                RequestMoneyViewHolder(
                    view = view,
                    listType = listType,
                    listener = listener
                )
            }
        }
    }

    /**
     * Sets the new list of items into the adapter and call the updateEmptyView.
     *
     * @param newList List of [RequestMoneyItem] items.
     */
    override fun submitList(newList: List<RequestMoneyItem>?) {
        // ListAdapter diffs the new list asynchronously, so updateEmptyView can run before the
        // displayed rows change.
        super.submitList(newList)

        // Passes true when the new list is empty, so the caller can toggle its empty view.
        updateEmptyView(newList!!.isEmpty())
    }

    /**
     * DiffCallback used by the RequestMoneyListAdapter to dispatch UI updates based on the list item differences.
     */
    class RequestMoneyDiffCallback : DiffUtil.ItemCallback<RequestMoneyItem>() {

        /**
         * Content equality relies on RequestMoneyItem's equals, so a change in any compared field
         * redraws the row.
         */
        override fun areContentsTheSame(oldItem: RequestMoneyItem, newItem: RequestMoneyItem) = oldItem == newItem

        /**
         * Identity is the request id. Divider items carry no request, so any two dividers compare
         * as the same item (null == null).
         */
        override fun areItemsTheSame(oldItem: RequestMoneyItem, newItem: RequestMoneyItem)
            = oldItem.requestMoney?.requestMoneyId == newItem.requestMoney?.requestMoneyId

    }
}
