/*
 * Shows a list of service items in a RecyclerView, each as one row with a title, a subtitle and an
 * optional icon. ListAdapter diffs each submitted list on a background thread through
 * ServiceDiffCallback and then creates and binds rows for the changes. A row click goes through a
 * ServiceItemClickListener to the ServiceClickListener given to the constructor, which each holder
 * receives when it is created.
 */
package app.services

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.services.model.ServiceItem
import com.ixvoza.mpesa.R

class ServicesAdapter(
    private val listener: ServiceClickListener
) : ListAdapter<ServiceItem, RecyclerView.ViewHolder>(ServiceDiffCallback()) {

    /**
     * Every row uses view type 0, the only type onCreateViewHolder can inflate; getItem returns a
     * ServiceItem, so the other branch is not reached.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is ServiceItem -> 0
        else -> throw IllegalStateException("Unknown view type at position $position")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ServiceViewHolder -> {
                val item = getItem(position)
                holder.titleView.text = holder.itemView.context.getString(item.title)
                // The when covers both ServiceItem subtypes, and each subtitle is a string
                // resource id.
                holder.subtitleView.text = holder.itemView.context.getString(when (item) { is ServiceItem.UssdServiceItem -> item.subTitle; is ServiceItem.UrlServiceItem -> item.subTitle })
                val iconResId = item.image
                // Both branches set visibility because holders are recycled: without the GONE case
                // a row with no icon would keep a previous row's image.
                if (iconResId != null) {
                    holder.imageView.setImageResource(iconResId)
                    holder.imageView.visibility = View.VISIBLE
                } else {
                    holder.imageView.visibility = View.GONE
                }
                holder.itemView.setOnClickListener(ServiceItemClickListener(holder, item))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val context = parent.context
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.service_item, parent, false)
                return ServiceViewHolder(view, listener)
            }
            else -> throw AssertionError("Invalid view  $viewType")
        }
    }

    /**
     * Items count as the same when they are equal, and their contents as unchanged only when both
     * are the same instance, so an equal item in a new instance is rebound.
     */
    class ServiceDiffCallback : DiffUtil.ItemCallback<ServiceItem>() {
        override fun areItemsTheSame(oldItem: ServiceItem, newItem: ServiceItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: ServiceItem, newItem: ServiceItem): Boolean {
            return oldItem === newItem
        }
    }
}
