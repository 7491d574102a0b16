/*
 * Loads the favourite contacts or companies of one type and checks the favourite limit for that
 * type. loadFavourites records the type, filters stored favourites to it in viewModelScope and
 * publishes favourites, selectionCount and favouritesLive. EventBus registration lasts from init
 * to onCleared. A ContactsUpdatedEvent for contacts or companies reloads the last loaded type, and
 * before any load it only logs a warning.
 */
package app.movemoney.transaction

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bundle.action.ContactBean
import app.config3.BuildFlavors
import app.contacts.FavoriteContactsHelper
import app.contacts.favourites.BaseContactsViewModel
import app.contacts.sync.ContactManager
import app.contacts.sync.ContactManager.ContactsUpdatedEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SimpleContactsViewModel(contactManager: ContactManager): BaseContactsViewModel(contactManager) {

    /**
     * Reading this before loadFavourites has run throws UninitializedPropertyAccessException, and
     * getMaxFavourites and isCountVisible both read it.
     */
    private lateinit var itemType: ContactBean.ContactType

    private val favouritesMutable : MutableLiveData<List<ContactBean>> = MutableLiveData()

    val favouritesLive : LiveData<List<ContactBean>> = favouritesMutable

    var favourites: List<ContactBean> = emptyList()

    init { EventBus.getDefault().register(this) }

    override fun onCleared() { EventBus.getDefault().unregister(this) }

    override fun canAddFavourite() : Boolean = selectionCount < getMaxFavourites()

    override fun getMaxFavourites() : Int =
        if(itemType == ContactBean.ContactType.CONTACT)
            FavoriteContactsHelper.getMaxContacts()
        else FavoriteContactsHelper.getMaxCompanies()

    /**
     * True only when one more selection reaches 2 on the isWitDevPlay flavor, or 190 otherwise.
     * Both type branches give the same numbers; for example, 189 selected on another build makes
     * it true.
     */
    override fun isCountVisible() : Boolean =
        selectionCount + 1 == if (itemType == ContactBean.ContactType.CONTACT)
            if (BuildFlavors.isWitDevPlay) 2 else 190
        else if (BuildFlavors.isWitDevPlay) 2 else 190

    /**
     * True exactly when canAddFavourite is false.
     */
    override fun shouldShowError() : Boolean = selectionCount >= getMaxFavourites()


    fun isFavourite(contact: ContactBean): Boolean {
        return favourites.contains(contact)
    }

    fun loadFavourites(type: ContactBean.ContactType) {
        repository.e("loadFavourites type: $type")
        this@SimpleContactsViewModel.itemType = type

        viewModelScope.launch {
            //noinspection MissingPermission
            val favoriteList = FavoriteContactsHelper.loadFavorites()
                val favs = ArrayList<ContactBean>()
                for (item in favoriteList) {
                    if (item.contactType == type) {
                        favs.add(item)
                    }
                }
                this@SimpleContactsViewModel.favourites = favs
                // The selection count restarts from the number of loaded favourites of this type.
                selectionCount = this@SimpleContactsViewModel.favourites.size
                favouritesMutable.value = favs
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun handleEvent(contactsUpdatedEvent: ContactsUpdatedEvent) {
        repository.e("handleEvent ContactsUpdatedEvent")
        val type = contactsUpdatedEvent.type

        if (type == ContactBean.ContactType.CONTACT || type == ContactBean.ContactType.COMPANY) {
            repository.e("handleEvent Updating contacts lists")

            // Guards the lateinit read, since events can arrive before the first loadFavourites
            // call.
            if (this::itemType.isInitialized) {
                loadFavourites(itemType)
            } else {
                repository.warning("loadAllSources nothing loaded, because the source type was not set")
            }
        }
    }

}
