/*
 * Fetches the account statements for one currency. loadStatements marks the list as loading,
 * reports that state and sends a statements query that carries the currency. The reply arrives
 * later as an EventBus event. The instance registers with the default bus when it is built, so
 * both handlers receive events on a background thread from then on. A reply is accepted only when
 * its request id equals this instance's currency, and it is passed to LoadStatementsAction
 * together with this view model. An update event for the same currency repeats the query.
 */
package app.dashboard.ministatements

import android.content.ContentValues
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.network.Request
import app.banking.model.Transaction
import app.bundle.model.Resource
import app.manager.AppManager
import app.config.event.ContactsLoadedEvent
import app.config.event.UpdateMiniStatementsEvent
import app.config.security.LoggingBase
import app.config.sendRequest
import app.model.profile.ProfileListener
import app.mpesa.ui.Schedulers
import app.placeholder.TransactionListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountStatementsViewModel(val currency: String) : LoggingBase() {

    /**
     * The value starts as Loading, so observers see a loading state even before loadStatements is
     * first called. postValue lets later updates come from any thread.
     */
    val statementsLiveData = MutableLiveData<Resource<List<TransactionListItem>>>()
            .apply { postValue(Resource.Loading()) }

    /**
     * Observers get a read-only view of the same LiveData.
     */
    val statements: LiveData<Resource<List<TransactionListItem>>>
        get() = statementsLiveData

    var transactions: List<Transaction>? = null

    init {
        EventBus.getDefault().register(this)
    }

    fun loadStatements() {
        statementsLiveData.postValue(Resource.Loading())
        Schedulers.launch(Dispatchers.IO + Schedulers.exceptionHandler) {
            AppManager.getInstance().reporter.setState(
                    ProfileListener.ProfileItem.ACCOUNT_STATEMENTS,
                    ProfileListener.LoadState.LOADING)
            val requestMethod = Request.RequestMethod.QUERY_ACCOUNT_STATEMENTS
            // The currency stored here is the same value that handleEvent compares a reply's
            // requestId against.
            val updateParameters = ContentValues().apply {
                put("flag_query_account_clear_list_before", true)
                put("flag_query_account_get_all_results", false)
                put("currency", currency)
            }
            sendRequest(requestMethod, updateParameters)
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun handleEvent(accountStatementsReceivedEvent: ContactsLoadedEvent) {
        log.debug("handleEvent: AccountStatementsReceivedEvent=$accountStatementsReceivedEvent")
        // Replies for other currencies are ignored, so instances for different currencies can
        // share one bus.
        if (accountStatementsReceivedEvent.requestId == currency) {
            val loadStatementsAction = LoadStatementsAction(this, accountStatementsReceivedEvent)
            Schedulers.launch(Schedulers.exceptionHandler) { loadStatementsAction() }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun handleEvent(updateMiniStatementsEvent: UpdateMiniStatementsEvent) {
        log.debug("handleEvent: UpdateMiniStatementsEvent=$updateMiniStatementsEvent")
        if (updateMiniStatementsEvent.currency == currency) {
            loadStatements()
        }
    }
}
