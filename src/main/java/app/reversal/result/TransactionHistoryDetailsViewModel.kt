/*
 * Holds the state of one transaction's details screen: detail rows and a reversal result, both
 * exposed as read-only LiveData. It registers on the default EventBus when created and unregisters
 * in onCleared. It receives TransferEvent on the main thread and maps the reversal outcome onto
 * the result state. setTransaction must run before reverseTransaction, and before any event
 * reaches the refresh step, because both read the lateinit transaction.
 */
package app.reversal.result

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.event.UpdateMiniStatementsEvent
import app.dashboard2.BaseViewModel
import app.event.result.TransferEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.core.component.KoinComponent

class TransactionHistoryDetailsViewModel : BaseViewModel(), KoinComponent {
    lateinit var transaction: TransactionHistoryDetails
    var isEventEnabled: Boolean = false
    internal val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        logger.error("Caught $exception", exception)
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: TransferEvent) {
        logger.debug("handleEvent: ReverseTransactionEvent= $event")
        with(event) {
            // An error code takes priority over any transfer status.
            if (!errorCode.isNullOrEmpty()) {
                resultState.postValue(ReversalResult.ErrorResult(errorCode!!))
                return
            }
            // A missing transfer, result or status counts as "Error". For example, "Authorized"
            // gives PendingResult, while "Failed" gives ErrorResult("Failed") and skips the
            // refresh.
            when (val status = transfer?.transactionResult?.transactionStatus ?: "Error") {
                "Completed" -> resultState.postValue(ReversalResult.CompletedResult)
                "Pending Authorization", "Authorized" -> resultState.postValue(ReversalResult.PendingResult)
                else -> {
                    resultState.postValue(ReversalResult.ErrorResult(status))
                    return
                }
            }
        }
        // Only a known status gets here; ask for the mini statements to be refreshed
        if (isEventEnabled) {
            // The refresh event carries the transaction's currency.
            val event = UpdateMiniStatementsEvent(transaction.currency)
            EventBus.getDefault().post(event)
        }
    }

    val transactions = MutableLiveData<List<TransactionListItem>>()
    val transactionsLive: LiveData<List<TransactionListItem>>
        get() = transactions

    val resultState = MutableLiveData<ReversalResult>()
    val resultLive: LiveData<ReversalResult>
        get() = resultState

    init {
        transactions.value = listOf()
        // TimeoutResult stays the state until an event or setTransactionCoroutine replaces it.
        resultState.value = ReversalResult.TimeoutResult
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        // Unregistering here stops the bus from holding and calling a cleared view model.
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }

    /**
     * Keeps the transaction, and whether a completed reversal asks for the mini statements to be
     * refreshed, then builds its detail rows.
     */
    fun setTransaction(context: Context, details: TransactionHistoryDetails, eventEnabled: Boolean) {
        transaction = details
        isEventEnabled = eventEnabled
        setTransactionCoroutine(context)
    }

    fun reverseTransaction() = reverseTransactionCoroutine()


}
