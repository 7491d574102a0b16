/*
 * Holds a contact picker's three lists (favourites, recents, all contacts), each published as
 * LiveData of ContactListInfo, plus one shared selection list. Construction loads all three lists
 * and subscribes to EventBus, and onCleared unsubscribes. Each contact-update event of type
 * CONTACT reloads them. Toggling a contact edits the selection, rewrites the selected flag on
 * every list, and emits ContactSelectionUpdated through mutableEvents.
 */
package app.contacts.favourites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bundle.action.ContactBean
import app.bundle.action.ContactBean.ContactType
import app.config.AppConfig
import app.config3.BuildFlavors
import app.contacts.FavoriteContactsHelper
import app.contacts.sync.ContactManager
import app.manager.AppManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContactsPickerViewModel(contactManager: ContactManager) :
    BaseContactsViewModel(contactManager) {

    private val _favourites = MutableLiveData<ContactListInfo>()
    val favourites: LiveData<ContactListInfo> = _favourites

    private val _recents = MutableLiveData<ContactListInfo>()
    val recents: LiveData<ContactListInfo> = _recents

    /**
     * Public and mutable, unlike the other two lists, so code outside this class can also set the
     * all-contacts list.
     */
    val allContactsLive = MutableLiveData<ContactListInfo>()
    val allContacts: LiveData<ContactListInfo> = allContactsLive

    /**
     * Kept sorted by label and handed out directly by getContactList, getSelectedContacts and
     * ContactSelectionUpdated, so holders see later toggles.
     */
    private val mutableSelectedContacts = ArrayList<ContactBean>()
    /**
     * Appended to the all-contacts list on every load.
     */
    val excludedContacts = HashSet<ContactBean>()
    var contacts = mutableListOf<ContactBean>()

    /**
     * True only when selectionCount is one below 2 on the isWitDevPlay flavor, or one below 190
     * otherwise; e.g. selectionCount 1 on that flavor gives 1 + 1 == 2, which is true.
     */
    override fun isCountVisible(): Boolean =
        selectionCount + 1 == if (BuildFlavors.isWitDevPlay) 2
        else 190

    override fun getMaxFavourites(): Int =
        FavoriteContactsHelper.getMaxContacts()

    override fun shouldShowError(): Boolean =
        selectionCount >= FavoriteContactsHelper.getMaxContacts()

    /**
     * InitialLoadEvent is set before any load starts, and the EventBus registration pairs with the
     * unregister in onCleared.
     */
    init {
        mutableEvents.value = ContactsPickerEvent.InitialLoadEvent
        reloadContacts()
        EventBus.getDefault().register(this)
    }


    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }

    override fun canAddFavourite(): Boolean =
        selectionCount < FavoriteContactsHelper.getMaxContacts()

    /**
     * A selected contact is always removed. An unselected one is added only if absent and the
     * selection is under AppConfig.getSendToManyMaxRecipients(). Otherwise nothing changes, but
     * all three lists are still refreshed and the event is still sent.
     */
    override fun onContactChecked(contact: ContactBean) {
        viewModelScope.launch {

            if (contact.selected) {
                repository.logDebug("toggleContactSelection contact is selected, removing: $contact")
                mutableSelectedContacts.remove(contact)
                contact.selected = false
            } else {
                if (!mutableSelectedContacts.contains(contact) && mutableSelectedContacts.size < AppConfig.getSendToManyMaxRecipients()) {
                    repository.logDebug("toggleContactSelection contact is NOT selected, adding: $contact")
                    mutableSelectedContacts.add(contact)
                    if (mutableSelectedContacts.size > 1) {
                        // Sort the list
                        mutableSelectedContacts.sortBy { it.label }
                    }
                    contact.selected = true
                }
            }

            refreshSelection(_favourites)
            refreshSelection(_recents)
            refreshSelection(allContactsLive)

            mutableEvents.value =
                ContactsPickerEvent.ContactSelectionUpdated(mutableSelectedContacts)
        }
    }

    override fun getContactList(): ArrayList<ContactBean> {
        return mutableSelectedContacts
    }

    fun loadAllContacts() {
        repository.logDebug("loadAllContacts")

        viewModelScope.launch {
            val appContactManager = contactManager
            // Copy the device contacts while holding the manager's lock
            val deviceContacts = synchronized(appContactManager.listsByType) {
                ArrayList(appContactManager.listsByType[0]!!.entries)
            }
            val favourites = FavoriteContactsHelper.loadFavorites()
            var listWithPrefs = mutableListOf<ContactBean>()
            if (deviceContacts.isNotEmpty()) {
                // Favourites are matched to device contacts by the string form of hashCode. A
                // match copies the saved note and sets isFavorite on the rebuilt bean.
                val mappedFaves = favourites.map { it.hashCode().toString() to it }.toMap()
                deviceContacts.forEach {
                    val newContactBean = ContactBean(it)
                    mappedFaves[newContactBean.hashCode().toString()]?.let { prefsContactBean ->
                        newContactBean.apply {
                            note = prefsContactBean.note
                            isFavorite = true
                        }
                    }
                    listWithPrefs.add(newContactBean)
                }
            }
            // The rebuilt beans replace the manager's list for key 0; with no device contacts this
            // stores an empty list.
            appContactManager.listsByType[0]!!.entries = listWithPrefs
            contacts = ArrayList(listWithPrefs)
            contacts.addAll(excludedContacts)
            val listCopy = sectionContactList(contacts)
            markSelected(listCopy)
            allContactsLive.value =
                ContactListInfo(true, listCopy)
        }
    }

    /**
     * Starts three independent loads, so the three lists can arrive in any order.
     */
    fun reloadContacts() {
        repository.logDebug("loadFavourites")
        viewModelScope.launch {
            val favs = FavoriteContactsHelper.loadFavorites().filter { it.contactType == ContactType.CONTACT }
            markSelected(favs)
            // Counts loaded CONTACT favourites, not selected contacts; the limit checks above
            // compare against this number.
            selectionCount = favs.size

            _favourites.value = ContactListInfo(
                true,
                sectionContactList(favs)
            )
        }

        repository.logDebug("loadRecents")
        viewModelScope.launch {
            var recents = ArrayList(contactManager.getRecentForType(ContactType.CONTACT))
            markSelected(recents)
            _recents.value = ContactListInfo(true, recents)
        }
        loadAllContacts()
    }

    /**
     * Sets each item's flag in place and returns the same list.
     */
    private fun markSelected(destList: List<ContactBean>): List<ContactBean> {
        destList.forEach {
            it.selected = mutableSelectedContacts.contains(it)
        }
        return destList
    }

    fun loadNativeContacts() {
        // Runs on the IO dispatcher. The loadAllContacts it reaches launches its own coroutine in
        // viewModelScope, so the LiveData write happens on the main thread.
        viewModelScope.launch(Dispatchers.IO) { LoadNativeContactsCoroutine(this@ContactsPickerViewModel).execute() }
    }

    override fun getSelectedContacts(): List<ContactBean> {
        return mutableSelectedContacts
    }

    // Handles the event that the contacts were updated
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun handleEvent(contactsUpdatedEvent: ContactManager.ContactsUpdatedEvent) {
        repository.logDebug("handleEvent ContactsUpdatedEvent")
        when (contactsUpdatedEvent.type) {
            ContactType.CONTACT -> {
                repository.logDebug("handleEvent Updating contacts lists")
                reloadContacts()
            }
            else -> {}
        }
    }

    /**
     * Skips lists that are not yet loaded. It re-marks the existing items and republishes them
     * with notifyDatasetChanged set.
     */
    private fun refreshSelection(liveData: MutableLiveData<ContactListInfo>) {
        liveData.value?.let {
            val favs = markSelected(it.list)
            liveData.value = ContactListInfo(
                true,
                favs,
                true
            )
        }
    }
}
