/*
 * Drives a server-described screen: it sends a dynamic screen request, then listens on the default
 * EventBus for the matching result, loading and action events. A result whose screenId equals the
 * current requestId publishes the screen's modules and request parameters through LiveData, or its
 * error code through errorMessage. Navigation requests are published as one-shot actions.
 * requestId is shared state that is replaced on each request and on each accepted result, and the
 * registration in init must be balanced by the unregister in onCleared.
 */
package app.dashboard.movemoney2

import android.content.ContentValues
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.model.response.DynamicScreenResponse
import app.config.CommonUtils
import app.config.event.DynamicScreenLoadingEvent
import app.config.queue.ActionRequest
import app.config.network.Request
import app.dashboard2.BaseViewModel
import app.dashboard2.DashboardViewModelInterface
import app.event.result.ScreenEvent
import app.livedata.ConsumableEvent
import app.livedata.SingleLiveEvent
import app.movemoney.types.NavigationAction
import app.mpesa.ui.LoadingState
import app.util2.LibUtils
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigModule
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class DynamicScreenViewModel(private val dashBoardViewModelInterface: DashboardViewModelInterface) : BaseViewModel() {

    private val mutableModules = MutableLiveData<List<ConfigModule>>()
    val modules: LiveData<List<ConfigModule>> = mutableModules

    private val mutableParams = MutableLiveData<Map<String, String>>()
    val params: LiveData<Map<String, String>> = mutableParams

    private val mutableActions = SingleLiveEvent<ConsumableEvent<NavigationAction>>()
    val actions: LiveData<ConsumableEvent<NavigationAction>> = mutableActions

    private val mutableErrorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = mutableErrorMessage

    /**
     * Correlation id of the outstanding request, replaced on each request and on each accepted
     * result.
     */
    private var requestId = ""
    private var eventId = ""

    init {
        EventBus.getDefault().register(this)
    }

    fun requestDynamicScreen(eventId: String, sourceType: SourceType, currency: String) {
        // Only the FOUR_CIT source is handled; any other type is logged and produces no request or
        // state change.
        if (sourceType != SourceType.FOUR_CIT) {
            repository.error("requestDynamicScreen source type: ${sourceType.sourceType} not supported")
            return
        }
        // A fresh id is stored before sending so the answering ScreenEvent can be matched in
        // handleEvent.
        requestId = LibUtils.generateUniqueId()
        this.eventId = eventId
        val contentValues = ContentValues()
        contentValues.put("requestId", requestId)
        contentValues.put("eventId", eventId)
        contentValues.put("currency", currency)
        CommonUtils.performMethodAction(Request.RequestMethod.DYNAMIC_SCREEN, contentValues)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ScreenEvent) {
        repository.debug("handleResultEvent event=$event")
        // Results for other or older requests are ignored, and the ids are compared without regard
        // to case.
        if (!requestId.equals(event.screenId, ignoreCase = true)) return

        dashBoardViewModelInterface.setUserInfo(LoadingState.NONE)
        val scr: DynamicScreenResponse? = event.screen
        if (scr == null) {
            event.errorCode.also {
                repository.error("onRequestFailed $it")
                mutableErrorMessage.value = it
            }
            return
        }

        val dynamicScreenPayload = scr.dynamicPayload
        val conversationId = dynamicScreenPayload?.event?.conversation?.conversationId
        if (conversationId.isNullOrEmpty()) {
            repository.error("handleResultEvent conversation ID is null")
            return
        }
        // Replacing the id here makes a repeated result for the same request fail the check above;
        // the new id is also passed on in params.
        requestId = LibUtils.generateUniqueId()
        val params = HashMap<String, String>()
        params["eventId"] = eventId
        params["conversationId"] = conversationId
        params["requestId"] = requestId
        // When the payload has no elements, neither modules nor params change and observers
        // receive nothing.
        dynamicScreenPayload.elements.also {
            if (it.isNotEmpty()) {
                mutableModules.value = it
                mutableParams.value = params
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: DynamicScreenLoadingEvent) {
        dashBoardViewModelInterface.setStatusCode(0)
        dashBoardViewModelInterface.setUserInfo(LoadingState.LOADING)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ActionRequest) {
        // positions of the ConfigAction.ActionType constants that trigger a navigation
        when (event.type?.ordinal) {
            // Matching on ordinal depends on the enum's declaration order, so reordering its
            // constants changes the mapping; a null type falls to the empty else branch and is
            // ignored.
            19 -> mutableActions.value = ConsumableEvent(NavigationAction.OpenPinPad)
            12 -> mutableActions.value = ConsumableEvent(NavigationAction.Back)
            else -> {
            }
        }
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }

}
