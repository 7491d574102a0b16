/*
 * Shows mini apps as rows with a title, a beta badge and an icon, and lets a text query narrow the
 * list. Each submitList call stores a copy of the incoming list, hands the list to the ListAdapter
 * differ and then re-runs the current query through a DiscoverFilter built with this adapter as
 * its FilterableList. reset resubmits a fresh copy of items and tells the host, through
 * updateEmptyView, whether the list is empty and whether a query is set. Row taps reach the
 * ItemClickListener through MiniAppClickListener and the holder.
 */
package app.daldenix.list2

import app.config.orEmpty2
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.config.CommonUtils
import app.filter.FilterableList
import app.filter.DiscoverFilter
import app.form.value.MiniApp
import app.movemoney.types.ServiceStatus
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.ixvoza.mpesa.R

class MiniAppListAdapter(
    private val context: Context,
    private val listener: ItemClickListener,
    private val updateEmptyView: (emptyState: Boolean, searching: Boolean) -> Unit
) : ListAdapter<MiniApp, RecyclerView.ViewHolder>(MiniAppDiffCallback()), FilterableList<MiniApp> {

    override fun getItems(): List<MiniApp> = items

    /**
     * Returns the copy of the list last given to submitList, or an empty list before the first
     * call or after submitting null.
     */
    override fun getAllItems(): List<MiniApp> = filteredItems

    override fun reset() {
        // A new ArrayList is needed because the ListAdapter differ ignores a submission of the
        // list instance it already holds.
        val newList = ArrayList(items)
        super.submitList(newList)
        // The second flag is true whenever the query is non-empty, even if it matches nothing.
        updateEmptyView(items.isEmpty(), query.isNotEmpty())
    }

    /**
     * Always returns the one DiscoverFilter created with this adapter.
     */
    override fun getFilter(): Filter = filter

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates MiniAppViewHolder.
        val typedHolder = holder as MiniAppViewHolder
        val item = getItem(position)

        typedHolder.title.text = item.title
        CommonUtils.setVisibilityDefault(typedHolder.status, isBetaMiniApp(item))
        // Set on every bind because holders are recycled; the new listener replaces the old one,
        // so a tap reports the item now shown.
        typedHolder.itemView.setOnClickListener(MiniAppClickListener(typedHolder, item))

        // The placeholder shows while the icon loads and stays if the load fails.
        Glide.with(typedHolder.itemView)
            .load(item.iconUrl)
            .placeholder(R.drawable.ic_services_placeholder)
            .error(R.drawable.ic_services_placeholder)
            .centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(typedHolder.icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating against the parent gives the row the parent's layout params; attachToRoot is
        // false because RecyclerView attaches the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.mini_app_list_row, parent, false)
        return MiniAppViewHolder(view, listener)
    }

    override fun submitList(list: MutableList<MiniApp>?) {
        // A null list gives an empty copy, and copying keeps later changes to the caller's list
        // out of filteredItems.
        filteredItems = ArrayList(list.orEmpty())
        super.submitList(list)
        // re-apply the current query to the new list
        query = query.orEmpty2()
        // Filter.filter queues the work on a background thread, so filtered results arrive after
        // this method returns.
        filter.filter(query)
    }

    private var items: ArrayList<MiniApp> = ArrayList()
    private var filteredItems: ArrayList<MiniApp> = ArrayList()
    /**
     * Current search text, kept so that each new submission is filtered the same way.
     */
    var query: String = ""
    private val filter = DiscoverFilter(this)

}

/** Whether the mini app is still in beta, which its list entry shows. */
internal fun isBetaMiniApp(miniApp: MiniApp): Boolean =
    miniApp.miniAppStatus == ServiceStatus.BETA.status || miniApp.miniAppStatus == ServiceStatus.BETA_LIVE.status
