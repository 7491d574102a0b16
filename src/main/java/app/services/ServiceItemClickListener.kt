package app.services

import android.view.View
import app.dashboard.services.model.ServiceItem

/**
 * Click listener for single item from the service list.
 */
class ServiceItemClickListener(
    private val holder: ServiceViewHolder,
    private val item: ServiceItem
) : View.OnClickListener {

    /**
     * Delegates to the listener the holder was built with.
     */
    override fun onClick(view: View) {
        holder.listener.onItemClick(item)
    }
}
