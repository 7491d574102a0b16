/*
 * Holds the request-money list as a Resource in LiveData and keeps it in step with
 * RequestMoneyListEvent posts. On construction it sets Loading, registers on EventBus and asks
 * PendingRequestsManager to fetch. Because the subscription is sticky, an event already posted may
 * replace the value straight away. Stored requests and event payloads go through markExpired and
 * toRequestItems to become Success; the fragment applies groupAndSort afterwards.
 */
package app.requestmoney.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bundle.action.RequestMoney
import app.bundle.model.Resource
import app.dashboard2.BaseViewModel
import app.event.result.RequestMoneyListEvent
import app.manager.AppManager
import app.movemoney.transaction.MoveMoneyViewModelContract
import app.payments.request.MiniAppRequest
import app.storage.AppStorage
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RequestMoneyListViewModel(
    masterTransactionViewModel: MoveMoneyViewModelContract,
    val storageManager: AppStorage,
) : BaseViewModel() {
    val masterViewModel = masterTransactionViewModel
    val mutableRequests = MutableLiveData<Resource<List<RequestMoneyItem>>>()
    val requests: LiveData<Resource<List<RequestMoneyItem>>> get() = mutableRequests
    /**
     * Read once at construction, so a later change to the session's carrier is not seen here.
     */
    val userId = AppManager.getInstance().userSession.carrier.orEmpty()

    init {
        mutableRequests.value = Resource.Loading()
        EventBus.getDefault().register(this)
        PendingRequestsManager.fetchRequestMoneyList()
    }

    override fun onCleared() {
        // Unregisters so that EventBus stops holding and calling this view model once it is
        // cleared.
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }

    /**
     * Each request becomes exactly one REQUEST row; dividers are added only by groupAndSort.
     */
    fun List<RequestMoney>.toRequestItems() = Resource.Success(flatMap {
        listOf(
            RequestMoneyItem(
                RequestMoneyItem.ItemType.REQUEST,
                it
            )
        )
    })

    // Shows the requests already kept in storage.
    fun loadStoredRequests() {
        viewModelScope.launch {
            mutableRequests.value = PendingRequestsManager.markExpired(storageManager.getSettings()).toRequestItems()
        }
    }

    fun handleItemClicked(requestMoney: RequestMoney) {
        repository.a("handleItemClicked item=$requestMoney")
        masterViewModel.setFilter(MiniAppRequest.RequestMoneyRequest(requestMoney))
    }

    // Group requests by status
    fun groupAndSort(list: List<RequestMoneyItem>?): List<RequestMoneyItem> {
        // Example: PENDING a expiring at t3, EXPIRED b and PENDING c expiring at t1 give
        // PENDING_DIVIDER, c, a, REQUESTS_DIVIDER, b. A null list gives an empty result, and each
        // divider is added only when its group has rows.
        val groupedList = mutableListOf<RequestMoneyItem>()

        // Group by status
        val statusGroups =
            list?.groupBy { it.requestMoney?.status } ?: emptyMap()

        // Handle PENDING group first
        statusGroups[RequestMoney.RequestStatus.PENDING]?.takeIf { it.isNotEmpty() }?.let { pendingRequests ->
            groupedList.add(RequestMoneyItem(RequestMoneyItem.ItemType.PENDING_DIVIDER, null))
            groupedList.addAll(pendingRequests.sortedWith(PendingDateComparator()))
        }

        // Handle remaining groups
        statusGroups
            .filter { it.key != RequestMoney.RequestStatus.PENDING }
            .values
            .takeIf { it.isNotEmpty() }
            ?.let { groups ->
                groupedList.add(RequestMoneyItem(RequestMoneyItem.ItemType.REQUESTS_DIVIDER, null))
                // Every non-pending status shares one divider, and those rows are merged into a
                // single list sorted by ascending expiry.
                groupedList.addAll(groups.flatten().sortedWith(RequestsDateComparator()))
            }

        return groupedList
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleEvent(event: RequestMoneyListEvent) {
        repository.a("handleEvent RequestMoneyListEvent=$event")

        when {
            event.errorCode != null -> {
                // On error the list is replaced by Failure; the fragment then hides its progress
                // bar and stops the refresh spinner.
                mutableRequests.value = Resource.Failure()
            }

            else -> {
                // PendingRequestsManager also stores this event's list; here it is only shown,
                // with past-due pending requests marked expired.
                val updatedList =
                    PendingRequestsManager.markExpired(event.requests?.filterNotNull() ?: listOf())
                mutableRequests.value = updatedList.toRequestItems()
            }
        }
    }
}
