/*
 * Backs the mini-statements screen for one currency. It creates an AccountStatementsViewModel that
 * starts loading on construction and exposes that source's statements and the balance list. It
 * also holds the PDF download event that downloadPdf fills. On clearing, it unregisters the source
 * from the default EventBus and resets its data.
 */
package app.dashboard.ministatements

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.account.AccountBalancesViewModel
import app.account.AccountRepository
import app.account.model.BalanceData
import app.bundle.model.Resource
import app.dashboard2.BaseViewModel
import app.livedata.ConsumableEvent
import app.livedata.SingleLiveEvent
import app.placeholder.TransactionListItem

open class MiniStatementsViewModel(
    balanceRepo: AccountBalancesViewModel,
    val miniStatementsRepo: AccountRepository,
    val selectedCurrency: String
) : BaseViewModel() {
    val statementsSource: AccountStatementsViewModel = AccountStatementsViewModel(selectedCurrency)

    val statements: LiveData<Resource<List<TransactionListItem>>> = statementsSource.statements
    val accounts: LiveData<List<BalanceData>> = Transformations.map(balanceRepo.balances) { it }
    val pdfDownloadState: SingleLiveEvent<ConsumableEvent<Resource<String>>> = SingleLiveEvent()

    init {
        statementsSource.loadStatements()
    }

    override fun onCleared() {
        logger.debug("onCleared")
        // This stops the source from receiving bus events after the view model is cleared.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(statementsSource)
        /* free resources */
        statementsSource.statementsLiveData.value = Resource.Loading()
        statementsSource.transactions = null
    }
}
