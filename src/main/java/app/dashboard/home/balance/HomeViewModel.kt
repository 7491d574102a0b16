/*
 * Holds the home screen's customer name and its list of balance items. The constructor registers
 * for customer-name profile updates and on the default EventBus, and onCleared undoes both
 * registrations. The balance list starts as a single Loading entry. toggleBalances moves the list
 * between Loading and placeholder states and fires a balance query. handleEvent turns balance
 * results into items only once the list has left Loading.
 */
package app.dashboard.home.balance

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bundle.action.LoginHistoryEntry
import app.bundle.model.Resource
import app.config.CommonUtils
import app.contacts.sync.ContactsCoordinator
import app.dashboard2.DashboardViewModel
import app.dashboard2.DashboardViewModelInterface
import app.config.network.Request
import app.event.result.BalanceUpdatedEvent
import app.loginhistory.LoginHistoryStore
import app.model.profile.ProfileListener
import app.storage.AppStorage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeViewModel(dashBoardViewModelInterface: DashboardViewModelInterface, val storageManager: AppStorage, private val logicManager : ContactsCoordinator) : DashboardViewModel(dashBoardViewModelInterface), ProfileListener {

	val customerName = MutableLiveData<String>()
	var accountBalances: LiveData<Resource<List<LoginHistoryEntry>>> = LoginHistoryStore.historyResult
	var balanceItems = MutableLiveData<List<BalanceItem>>()

	init {

		customerName.value = storageManager.token2
		balanceItems.value = CommonUtils.singletonListOf(BalanceItem.Loading)
		logicManager.registerObserver(ProfileListener.ProfileItem.CUSTOMER_NAME, this)
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this)
		}
	}

	override fun onCleared() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this)
		}
		logicManager.unregisterObserver(ProfileListener.ProfileItem.CUSTOMER_NAME, this)
	}

	fun toggleBalances(showBalance: Boolean) {
		// A null list counts as Loading.
		val isLoading: Boolean = balanceItems.value?.contains(BalanceItem.Loading)?:true
		// Acts only when the Loading state differs from showBalance. Loading with showBalance
		// false posts one Placeholder. Otherwise, with showBalance true, it posts one Placeholder
		// per queued item, or a single Placeholder if the queue is empty. The query fires in both
		// cases.
		if (isLoading != showBalance) {
			CommonUtils.performMethodAction(Request.RequestMethod.QUERY_CUSTOMER_BALANCE, params = mapOf("sendActivationToken" to false.toString(), "sendSim2" to true.toString()))

			balanceItems.postValue(if (isLoading) {
				CommonUtils.singletonListOf(BalanceItem.Placeholder)
			} else {
				with(storageManager.getQueuedItems().map { BalanceItem.Placeholder }) {
					if (isEmpty()) {
						CommonUtils.singletonListOf(BalanceItem.Placeholder)
					} else {
						this
					}
				}
			})
		}
	}

    /**
     * Runs on a background thread, hence postValue. State 0 maps each queued item to its available
     * balance and currency, and an empty queue shows as Unavailable; every other state is
     * Unavailable.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.BACKGROUND)
    fun handleEvent(event: BalanceUpdatedEvent){
        val balances = when (event.state) {
            0 -> with(storageManager.getQueuedItems().map { BalanceItem.Available(it.availableBalance, it.currency) }) {
                if (isEmpty()) {
                    CommonUtils.singletonListOf(BalanceItem.Unavailable)
                } else {
                    this
                }
            }
            2 -> CommonUtils.singletonListOf(BalanceItem.Unavailable)
            else -> CommonUtils.singletonListOf(BalanceItem.Unavailable)
        }

        // Results are dropped while the list is null or still Loading.
        balanceItems.value?.run {
            if (!contains(BalanceItem.Loading)) {
                balanceItems.postValue(balances)
            }
        }
    }

	override fun onItemSelected(dataType: ProfileListener.ProfileItem) {
		customerName.postValue(storageManager.token2)
	}

	sealed class BalanceItem {
		data class Available(val balance: String, val currency: String) : BalanceItem()

		object Placeholder : BalanceItem()
		object Loading : BalanceItem()
		object Unavailable : BalanceItem()
	}

	companion object {
		const val DEFAULT_VERSION = 0


	}

}
