/*
 * Turns the result of a request-money status update into an UpdateRequestMoneyStatusEvent posted
 * as a sticky event. Because it is sticky, subscribers that register after the call finishes still
 * receive the latest outcome. The class is open, and subclasses change only listenerName, which
 * tags the logs of both callbacks.
 */
package app.network.listener

import android.content.Context
import api.model.response.BaseResponse
import app.config.network.Request.RequestMethod
import app.config.security.AppLogger
import app.event.result.UpdateRequestMoneyStatusEvent
import app.api.response.customer.UpdateRequestMoneyStatusResponse
import app.network.task.SdkListener
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet
import org.greenrobot.eventbus.EventBus

open class UpdateRequestMoneyStatusListener(methodInvoked: RequestMethod,
                                            methodParameters: String,
                                            requestId: String,
                                            actionSet: ConfigActionSet,
                                            context: Context) : SdkListener(methodInvoked,
        methodParameters, requestId, actionSet, context) {

    private val name = "UpdateRequestMoneyStatusListener"

    /**
     * Read on every callback, so an override here retags all logging without touching the
     * callbacks.
     */
    open val listenerName: String
        get() = name

    override fun onSuccess(baseResponse: BaseResponse?) {
        val myResponse = (baseResponse as UpdateRequestMoneyStatusResponse)

        // A new AppLogger is built per callback from listenerName, so the tag follows the runtime
        // class.
        AppLogger(listenerName).verbose("onProcessSuccessResponse response=$myResponse")
        // The flag falls back to false when the payload or its requestUpdated value is null, so a
        // success without a payload reads as not updated.
        EventBus.getDefault().postSticky(
                UpdateRequestMoneyStatusEvent(myResponse.getUpdateRequestMoneyStatusPayload()?.requestUpdated
                        ?: false))
    }

    override fun onFailure(
            errorCode: String?, errorDesc: String?) {

        AppLogger(listenerName).verbose(
                "onProcessFailureResponse errorDesc=$errorDesc errorCode=$errorCode")
        // Passed by name, so every other event field takes its constructor default; subscribers
        // must read errorCode to tell a failure apart.
        EventBus.getDefault().postSticky(
                UpdateRequestMoneyStatusEvent(errorCode = errorCode))
    }
}
