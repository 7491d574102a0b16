/*
 * Tracks when the customer's name and trust level finish loading and holds their stored values for
 * the tier limits fragment. The init block registers with the ContactsCoordinator for both profile
 * items and seeds each LiveData with its current state. onItemSelected later rereads storage and
 * republishes the state for the item that changed, and onCleared removes both registrations.
 * Because LiveData.setValue must run on the main thread, construction and each callback have to
 * happen there.
 */
package app.velmezo

import app.contacts.sync.ContactsCoordinator
import app.dashboard2.BaseViewModel
import app.storage.AppStorage
import app.model.profile.ProfileListener
import androidx.lifecycle.MutableLiveData

/**
 * View model for the tier limits screen.
 */
class VelmeZoViewModel(private val storage: AppStorage, private val logic: ContactsCoordinator)
    : BaseViewModel(), ProfileListener {

    /**
     * Customer Name loading status
     */
    val customerNameStatus = MutableLiveData<ProfileListener.LoadState>()

    /**
     * Customer trust level loading status
     */
    val trustLevelStatus = MutableLiveData<ProfileListener.LoadState>()

    var firstName: String = storage.getToken2()

    /**
     * A missing stored value becomes an empty string.
     */
    var trustLevel: String = storage.getStoredValue("trlvl") ?: ""

    init {
        logic.registerObserver(ProfileListener.ProfileItem.CUSTOMER_NAME, this)
        logic.registerObserver(ProfileListener.ProfileItem.CUSTOMER_TRUST_LEVEL, this)

        customerNameStatus.setValue(logic.getState(ProfileListener.ProfileItem.CUSTOMER_NAME))
        trustLevelStatus.setValue(logic.getState(ProfileListener.ProfileItem.CUSTOMER_TRUST_LEVEL))
    }

    override fun onCleared() {
        logic.unregisterObserver(ProfileListener.ProfileItem.CUSTOMER_NAME, this)
        logic.unregisterObserver(ProfileListener.ProfileItem.CUSTOMER_TRUST_LEVEL, this)
    }

    override fun onItemSelected(dataType: ProfileListener.ProfileItem) {

        val loadingStatus = logic.getState(dataType)

        repository.debug("onDataReceived dataType=$dataType loadingStatus=$loadingStatus")

        when (dataType) {
            ProfileListener.ProfileItem.CUSTOMER_NAME -> {
                // The field is updated before setValue because setValue notifies active observers
                // synchronously, and an observer may read this field.
                firstName = storage.getToken2()
                customerNameStatus.setValue(loadingStatus)
            }
            ProfileListener.ProfileItem.CUSTOMER_TRUST_LEVEL -> {
                trustLevel = storage.getStoredValue("trlvl") ?: ""
                trustLevelStatus.setValue(loadingStatus)
            }
            else -> repository.warning("onDataReceived unsupported dataType=$dataType")
        }
    }
}
