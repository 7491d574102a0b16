/*
 * Turns the result of a login history request into a LoginHistoryEvent on the default EventBus. On
 * success the typed payload's history list is forwarded. On failure an event with no history and
 * the error code is posted, so subscribers learn both outcomes through the same event type.
 */
package app.network.listener

import android.content.Context
import api.model.response.BaseResponse
import app.api.response.customer.LoginHistoryResponse
import app.config.injectLogger
import app.config.network.Request.RequestMethod
import app.event.result.LoginHistoryEvent
import app.network.task.SdkListener
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet
import org.greenrobot.eventbus.EventBus

class LoginHistoryListener(methodInvoked: RequestMethod,
                           methodParameters: String,
                           requestId: String,
                           actionSet: ConfigActionSet,
                           context: Context) : SdkListener(methodInvoked,
        methodParameters, requestId, actionSet, context) {

    override fun onSuccess(baseResponse: BaseResponse?) {
        // The response must be a LoginHistoryResponse; a null or differently typed response makes
        // this cast throw before any event is posted.
        val myResponse = (baseResponse as LoginHistoryResponse)

        injectLogger().value.verbose("onProcessSuccessResponse response=$myResponse")

        // The success flag comes from the payload, not from the call: a payload whose loginHistory
        // is null posts an event marked unsuccessful.
        with(myResponse.payload as LoginHistoryResponse.LoginHistoryResponsePayload) {
            EventBus.getDefault().post(
                    LoginHistoryEvent(loginHistory != null, loginHistory))
        }
    }

    /**
     * Only the error code reaches subscribers; the description goes nowhere.
     */
    override fun onFailure(
            errorCode: String?,
            errorDesc: String?) =
            EventBus.getDefault().post(
                    LoginHistoryEvent(false, null, errorCode))
}
