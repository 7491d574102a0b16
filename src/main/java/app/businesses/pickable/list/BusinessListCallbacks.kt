package app.businesses.pickable.list

import app.bundle.action.ContactBean

/**
 * Common callback methods for adapters to update the content of their lists.
 */
interface BusinessListCallbacks {
    fun onEntityUpdated(contact: ContactBean)
    fun onEntityAdded(contact: ContactBean)
    fun onEntityRemoved(contact: ContactBean)
    /**
     * Delivers a whole list at once, unlike the single-contact calls above.
     */
    fun onEntitiesLoaded(contacts: List<ContactBean>)
    fun onListCleared()
}
