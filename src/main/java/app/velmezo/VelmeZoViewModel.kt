package app.velmezo

import app.contacts.sync.ContactsCoordinator
import app.dashboard2.BaseViewModel
import app.storage.AppStorage
import com.ixvoza.mpesa.core.logic.listeners.AccountDataListener
import androidx.lifecycle.MutableLiveData

/**
 * View model for the tier limits screen.
 */
class VelmeZoViewModel(private val storage: AppStorage, private val logic: ContactsCoordinator)
    : BaseViewModel(), AccountDataListener {

    /**
     * Customer Name loading status
     */
    val customerNameStatus = MutableLiveData<AccountDataListener.DataLoadingStatus>()

    /**
     * Customer trust level loading status
     */
    val trustLevelStatus = MutableLiveData<AccountDataListener.DataLoadingStatus>()

    /**
     * Seeded from storage so a value exists before the first callback; refreshed in
     * onDataReceived.
     */
    var firstName: String = storage.token2

    /**
     * Empty when nothing is stored under "trlvl".
     */
    var trustLevel: String = storage.getString("trlvl") ?: ""

    /**
     * Registering before reading the state means a change between the two steps is not lost.
     */
    init {
        logic.registerObserver(AccountDataListener.ProfileItem.CUSTOMER_NAME, this)
        logic.registerObserver(AccountDataListener.ProfileItem.CUSTOMER_TRUST_LEVEL, this)

        customerNameStatus.setValue(logic.getState(AccountDataListener.ProfileItem.CUSTOMER_NAME))
        trustLevelStatus.setValue(logic.getState(AccountDataListener.ProfileItem.CUSTOMER_TRUST_LEVEL))
    }

    /**
     * Both items are unregistered so the coordinator stops calling back into a cleared view model.
     */
    override fun onCleared() {
        logic.unregisterObserver(AccountDataListener.ProfileItem.CUSTOMER_NAME, this)
        logic.unregisterObserver(AccountDataListener.ProfileItem.CUSTOMER_TRUST_LEVEL, this)
    }

    /**
     * The stored value is reloaded before the status is published, so observers reacting to the
     * status read the fresh value.
     */
    override fun onDataReceived(dataType: AccountDataListener.ProfileItem) {

        val loadingStatus = logic.getState(dataType)

        repository.debug("onDataReceived dataType=$dataType loadingStatus=$loadingStatus")

        when (dataType) {
            AccountDataListener.ProfileItem.CUSTOMER_NAME -> {
                firstName = storage.token2
                customerNameStatus.setValue(loadingStatus)
            }
            AccountDataListener.ProfileItem.CUSTOMER_TRUST_LEVEL -> {
                trustLevel = storage.getString("trlvl") ?: ""
                trustLevelStatus.setValue(loadingStatus)
            }
            else -> repository.warn("onDataReceived unsupported dataType=$dataType")
        }
    }
}
