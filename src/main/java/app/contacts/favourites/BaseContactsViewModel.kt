package app.contacts.favourites

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.bundle.action.ContactBean
import app.contacts.FavoriteContactsHelper
import app.contacts.list.ContactActionListener
import app.contacts.sync.ContactManager
import app.dashboard2.BaseViewModel
import app.livedata.ConsumableEvent
import app.util2.AppUtils

/**
 * Shared state of the contact and business pickers: the one-shot navigation events, the number
 * of favourites, the search text and the row actions of the list.
 */
abstract class BaseContactsViewModel(val contactManager: ContactManager) : BaseViewModel(),
    ContactActionListener {

    // Both the manager fragment and its picker observe these events, so each observer gets every one.
    // A pick or an opened screen already delivered is not delivered again to an observer that starts
    // later (a view recreated on rotation or back navigation), so it fires once.
    val mutableEvents = object : MutableLiveData<ContactsPickerEvent>() {
        private var delivered: ContactsPickerEvent? = null

        override fun observe(owner: LifecycleOwner, observer: Observer<in ContactsPickerEvent>) {
            var stale = value?.takeIf { it === delivered && it.opensOnce() }
            super.observe(owner, Observer {
                val skip = it === stale
                stale = null
                if (!skip) {
                    delivered = it
                    observer.onChanged(it)
                }
            })
        }
    }
    val events: LiveData<ContactsPickerEvent> = mutableEvents

    val mutableCount = MutableLiveData<ConsumableEvent<Int>>()
    val count: LiveData<ConsumableEvent<Int>> = mutableCount

    private val mutableSearchFilter = MutableLiveData("")
    val searchFilter: LiveData<String> = mutableSearchFilter

    /**
     * Number of stored favourites of this picker's type.
     */
    var selectionCount = 0

    abstract fun canAddFavourite(): Boolean
    abstract fun getMaxFavourites(): Int
    abstract fun isCountVisible(): Boolean
    abstract fun shouldShowError(): Boolean
    abstract fun handleEvent(contactsUpdatedEvent: ContactManager.ContactsUpdatedEvent)

    open fun getContactList(): List<ContactBean> = getSelectedContacts()

    fun setSearchFilter(text: String?) {
        mutableSearchFilter.value = text.orEmpty()
    }

    /**
     * Sorts by label and puts a SECTION row with the initial before each initial's first row.
     */
    fun sectionContactList(contacts: List<ContactBean>): MutableList<ContactBean> {
        val sectioned = ArrayList<ContactBean>()
        var section: String? = null
        contacts.filter { it.contactType != ContactBean.ContactType.SECTION }
            .sortedBy { (it.label ?: it.msisdn).orEmpty().lowercase() }
            .forEach {
                val initial = (it.label ?: it.msisdn).orEmpty().take(1).uppercase()
                if (initial != section) {
                    section = initial
                    sectioned.add(ContactBean(initial).apply { contactType = ContactBean.ContactType.SECTION })
                }
                sectioned.add(it)
            }
        return sectioned
    }

    /**
     * The events that pick a contact or open a screen; the others restore the shown list and child.
     */
    private fun ContactsPickerEvent.opensOnce() = this is ContactsPickerEvent.PickContactEvent ||
        this is ContactsPickerEvent.ApproachWarningEvent || this is ContactsPickerEvent.NewBusinessFavouriteEvent ||
        this === ContactsPickerEvent.DismissEvent || this === ContactsPickerEvent.CreateContact

    override fun onContactClicked(contact: ContactBean) {
        mutableEvents.value = ContactsPickerEvent.PickContactEvent(contact)
    }

    override fun onContactChecked(contact: ContactBean) = Unit

    /**
     * Stores the contact as a favourite when the limit allows it; near the limit the user is told
     * how many are left, at the limit why none can be added.
     */
    override fun onFavouriteAdded(contact: ContactBean): Boolean {
        if (!canAddFavourite()) {
            mutableEvents.value = ContactsPickerEvent.DismissEvent
            return false
        }
        contact.isFavorite = true
        contact.favStatus = FAVOURITE_ADDED
        contact.note = contact.note ?: AppUtils.randomUuid()
        FavoriteContactsHelper.addOrUpdateFavorites(contact)
        selectionCount++
        if (isCountVisible()) {
            mutableEvents.value = ContactsPickerEvent.ApproachWarningEvent(selectionCount, getMaxFavourites())
        }
        return true
    }

    override fun onFavouriteRemoved(contact: ContactBean) {
        contact.isFavorite = false
        contact.favStatus = FAVOURITE_REMOVED
        FavoriteContactsHelper.addOrUpdateFavorites(contact)
        if (selectionCount > 0) selectionCount--
    }

    override fun onContactInfoRequested(contact: ContactBean) {
        mutableEvents.value = ContactsPickerEvent.NewBusinessFavouriteEvent(contact)
    }

    override fun onRefresh() {
        mutableEvents.value = ContactsPickerEvent.CreateContact
    }

    override fun getSelectedContacts(): List<ContactBean> = emptyList()

    override fun onAddPhoneNumberClicked() {
        mutableEvents.value = ContactsPickerEvent.ToggleViewEvent
    }

    companion object {
        /** favStatus of a favourite the user added; FavoriteManagementV2Service sends it to the gateway. */
        const val FAVOURITE_ADDED = 1

        /**
         * favStatus of a favourite the user removed; FavoriteContactsHelper.loadFavorites skips it.
         */
        const val FAVOURITE_REMOVED = 2
    }
}
