/*
 * Snapshot of one contact list, with its loaded and redraw flags.
 */
package app.contacts.favourites

import app.bundle.action.ContactBean

data class ContactListInfo(
    val isLoaded: Boolean = false,
    val list: List<ContactBean> = emptyList(),
    val notifyDatasetChanged: Boolean = false
)
