/*
 * Sealed set of one-off picker events; data classes carry a contact, the current selection or size
 * counts, and the objects are payload-free singletons, so `when` over them can be exhaustive.
 */
package app.contacts.favourites

import app.bundle.action.ContactBean

sealed class ContactsPickerEvent {
    data class NewBusinessFavouriteEvent(val contact: ContactBean? = null) : ContactsPickerEvent()
    data class PickContactEvent(val contact: ContactBean) : ContactsPickerEvent()
    data class ContactSelectionUpdated(val selectedContacts: List<ContactBean>) :
        ContactsPickerEvent()

    data class ApproachWarningEvent(val currentSize: Int, val maxSize: Int) :
        ContactsPickerEvent()

    object InitialLoadEvent : ContactsPickerEvent()
    object CreateContact : ContactsPickerEvent()
    object DismissEvent : ContactsPickerEvent()
    object ToggleViewEvent : ContactsPickerEvent()
}
