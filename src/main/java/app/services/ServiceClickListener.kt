package app.services

import app.dashboard.services.model.ServiceItem

/**
 * Click listener for all items from the service list.
 */
interface ServiceClickListener {

    /**
     * Invokes when a service item is clicked
     * @param item the item
     */
    fun onItemClick(item: ServiceItem)
}
