/*
 * Loads company contacts into three lists (favourites, recents and all businesses), each narrowed
 * by businessType according to the screen's ContactActivityType, and tracks whether the selected
 * contact has the fields a payment needs. Construction posts InitialLoadEvent, marks the selection
 * invalid, starts the three loads and registers with EventBus; onCleared unregisters. Company
 * contact updates and any EmptyMarker event rerun all three loads. The favourite limits compare
 * selectionCount, which the favourites load sets, with FavoriteContactsHelper's company maximum.
 */
package app.business

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bundle.action.ContactBean
import app.config3.BuildFlavors
import app.contacts.ContactActivityType
import app.contacts.FavoriteContactsHelper
import app.contacts.list.ContactActionListener
import app.contacts.favourites.BaseContactsViewModel
import app.contacts.favourites.ContactsPickerEvent
import app.contacts.sync.ContactManager
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BusinessManagerViewModel(contactManager: ContactManager, val type: ContactActivityType) : BaseContactsViewModel(contactManager), ContactActionListener {
    /**
     * Checked by validateSelection; clearSelection nulls it and drops validState back to false.
     */
    var selected: ContactBean? = null

    private val favouritesData = MutableLiveData<List<ContactBean>>()
    val favourites: LiveData<List<ContactBean>> = favouritesData
    private val recentsData = MutableLiveData<List<ContactBean>>()
    val recents: LiveData<List<ContactBean>> = recentsData
    val allBusinessesData = MutableLiveData<List<ContactBean>>()
    val allBusinesses: LiveData<List<ContactBean>> = allBusinessesData
    private val validStateData = MutableLiveData<Boolean>()
    val validState: LiveData<Boolean> = validStateData


    init {
        // Set before the loads start, so observers see InitialLoadEvent ahead of any list results.
        mutableEvents.setValue(ContactsPickerEvent.InitialLoadEvent)

        // Starts false so nothing is valid until validateSelection runs.
        validStateData.setValue(false)

        loadBusinesses()

        // onCleared unregisters, which ties the subscription to this view model's lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * With a maximum of 5, a count of 4 allows one more and a count of 5 does not.
     */
    override fun canAddFavourite(): Boolean {
        // we got no empty slot if we try insert/replace a favourite with already the max
        return selectionCount < FavoriteContactsHelper.getMaxCompanies()
    }

    override fun getMaxFavourites(): Int {
        return FavoriteContactsHelper.getMaxCompanies()
    }

    /**
     * True only when one more than the current count equals the flavour's limit: with
     * isWitDevPlay, a count of 1 gives 1 + 1 == 2.
     */
    override fun isCountVisible(): Boolean {
        return selectionCount + 1 == if (BuildFlavors.isWitDevPlay) 2 else 190
    }

    /**
     * The complement of canAddFavourite: true once the count reaches or passes the maximum.
     */
    override fun shouldShowError(): Boolean {
        return selectionCount >= FavoriteContactsHelper.getMaxCompanies()
    }


    /**
     * Three separate coroutines, so the lists can arrive in any order, and each posts only to its
     * own LiveData. Each call reloads all three.
     */
    private fun loadBusinesses() {
        // Load favourites
        repository.e("loadFavourites")
        viewModelScope.launch {

            val favList = FavoriteContactsHelper.loadFavorites()
                .filter { it.contactType == ContactBean.ContactType.COMPANY }

            // Counts every company favourite before the type filter, so the limits apply across
            // businesses and banks alike.
            selectionCount = favList.size

            // SELECT_BANK keeps only "Bank" entries. Any type other than the two selectors keeps
            // both "Business" and "Bank" and drops all other values.
            val filteredFavs = when (type) {
                ContactActivityType.SELECT_BUSINESS -> favList
                    .filter { it.businessType == "Business" }

                ContactActivityType.SELECT_BANK -> favList
                    .filter { it.businessType == "Bank" }

                else -> favList
                    .filter { it.businessType == "Business" || it.businessType == "Bank" }
            }

            val sectionedFavs = sectionContactList(filteredFavs)

            favouritesData.postValue(sectionedFavs)
        }

        // Load recents
        repository.e("loadRecents")
        viewModelScope.launch {
            // Copied into an ArrayList before filtering.
            val recents = ArrayList(contactManager.getRecentForType(ContactBean.ContactType.COMPANY))

            val filteredRecents = when (type) {
                ContactActivityType.SELECT_BUSINESS -> recents
                    .filter { it.businessType == "Business" }

                ContactActivityType.SELECT_BANK -> recents
                    .filter { it.businessType == "Bank" }

                else -> recents
                    .filter { it.businessType == "Business" || it.businessType == "Bank" }
            }
            // Unlike the other two lists, recents are published without sectionContactList.
            recentsData.setValue(filteredRecents)
        }

        repository.e("loadAllBusinesses")
        viewModelScope.launch {
            val businesses = LoadAllBusinessesCoroutine(this@BusinessManagerViewModel).loadBusinessCompanies()

            val filteredBusinesses = when (type) {
                ContactActivityType.SELECT_BUSINESS -> businesses
                    .filter { it.businessType == "Business" }

                ContactActivityType.SELECT_BANK -> businesses
                    .filter { it.businessType == "Bank" }

                else -> businesses
                    .filter { it.businessType == "Business" || it.businessType == "Bank" }
            }
            allBusinessesData.postValue(sectionContactList(filteredBusinesses))
        }

    }

    fun clearSelection() {
        selected = null
        validStateData.setValue(false)
    }

    /**
     * Valid only when a contact is selected and its label, shortCode and billReference are all
     * non-blank. Null or whitespace-only values fail.
     */
    fun validateSelection() {
        val valid = ((selected != null
                && !selected!!.label.isNullOrBlank()
                && !selected!!.shortCode.isNullOrBlank()
                && !selected!!.billReference.isNullOrBlank()))
        validStateData.setValue(valid)
    }

    override fun onContactInfoRequested(contact: ContactBean) {
        // Passed on as an event instead of being handled here.
        mutableEvents.setValue(ContactsPickerEvent.NewBusinessFavouriteEvent(contact))
    }

    /**
     * MAIN delivery lets loadBusinesses run from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun handleEvent(contactsUpdatedEvent: ContactManager.ContactsUpdatedEvent) {
        repository.e("handleEvent ContactsUpdatedEvent")
        // Updates for other contact types leave the business lists alone.
        if (contactsUpdatedEvent.type == ContactBean.ContactType.COMPANY) {
            repository.e("handleEvent Updating business lists")
            loadBusinesses()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ContactManager.EmptyMarker) {
        repository.e("handleEvent event=${event}")
        loadBusinesses()
    }
}
