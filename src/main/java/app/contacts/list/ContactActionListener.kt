/*
 * Callbacks that contact list rows send to their host: clicks, check and favourite changes,
 * refresh, and the current selection used for limit checks.
 */
package app.contacts.list

import app.bundle.action.ContactBean

interface ContactActionListener {
    fun onContactClicked(contact: ContactBean)

    fun onContactChecked(contact: ContactBean)

    fun onFavouriteAdded(contact: ContactBean): Boolean

    fun onFavouriteRemoved(contact: ContactBean)

    fun onContactInfoRequested(contact: ContactBean)

    fun onRefresh()

    fun getSelectedContacts(): List<ContactBean>

    fun onAddPhoneNumberClicked()
}
