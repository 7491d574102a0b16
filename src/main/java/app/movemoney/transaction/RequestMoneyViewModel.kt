/*
 * Sends request-money status updates and relays their outcome. performUpdateRequest saves the
 * status in pendingStatus, shows a loading state and sends the id of requestMoneyRequest, which
 * must be set first. The reply comes as an UpdateRequestMoneyStatusEvent over EventBus, joined in
 * init and left in onCleared. handleEvent then clears the loading state, stamps the event and, on
 * success, updates the request and refreshes the pending list before posting to eventLiveData.
 */
package app.movemoney.transaction

import android.content.ContentValues
import androidx.lifecycle.MutableLiveData
import app.config.network.Request
import app.bundle.action.RequestMoney
import app.config.CommonUtils
import app.dashboard2.BaseViewModel
import app.dashboard2.DashboardViewModelInterface
import app.event.result.UpdateRequestMoneyStatusEvent
import app.payments.request.MiniAppRequest
import app.mpesa.ui.LoadingState
import app.requestmoney.list.PendingRequestsManager
import com.ixvoza.mpesa.R
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RequestMoneyViewModel(val dashBoardViewModelInterface: DashboardViewModelInterface, ) : BaseViewModel() {

    lateinit var requestMoneyRequest: MiniAppRequest.RequestMoneyRequest
    var pendingStatus: RequestMoney.RequestStatus? = null
    private val dateFormatPattern : String = "dd MMMM y, HH:mm"
    /**
     * Renders instants in UTC whatever the device zone is, with the month written out in full.
     */
    val dateFormatter : DateTimeFormatter = DateTimeFormatter.ofPattern(dateFormatPattern).
        withZone(ZoneId.from(ZoneOffset.UTC))

    init {
        EventBus.getDefault().register(this)
    }

    val eventLiveData = MutableLiveData<UpdateRequestMoneyStatusEvent>()

    fun performUpdateRequest(
        status: RequestMoney.RequestStatus? = null,
        requestMethod: Request.RequestMethod = Request.RequestMethod.CM_UPDATE_REQUEST_MONEY_STATUS
    ) {
        repository.e("performUpdateRequest status=$status, requestMethod=$requestMethod")
        pendingStatus = status
        dashBoardViewModelInterface.setStatusCode(R.string.dialog_message_processing_atm_withdrawal)
        dashBoardViewModelInterface.setUserInfo(LoadingState.LOADING)
        val values = ContentValues()
        status?.let {
            // With a null status no status field is sent, so only the id goes with the request.
            values.put("status", status.name)
        }
        values.put("requestMoneyId", requestMoneyRequest.requestMoneyId)
        CommonUtils.performMethodAction(requestMethod, values)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: UpdateRequestMoneyStatusEvent) {
        dashBoardViewModelInterface.setUserInfo(LoadingState.NONE)
        repository.e("handleEvent $event")
        // Overwrites newStatus with the status saved by the last performUpdateRequest, which is
        // null if that call had none.
        event.newStatus = pendingStatus
        if (event.requestUpdated) {
            pendingStatus?.let {
                requestMoneyRequest.status = it
            }
            PendingRequestsManager.fetchRequestMoneyList()
        }
        eventLiveData.value = event
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }
}
