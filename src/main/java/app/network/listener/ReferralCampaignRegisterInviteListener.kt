/*
 * Reports whether a referral invite registration succeeded by posting a
 * ReferralCampaignRegisterInviteEvent on the default EventBus. Success posts a plain true flag,
 * and failure posts false with the error code. Neither path passes response data on to
 * subscribers.
 */
package app.network.listener

import android.content.Context
import api.model.response.BaseResponse
import app.api.response.customer.ReferralCampaignRegisterInviteResponse
import app.config.injectLogger
import app.config.network.Request.RequestMethod
import app.config.security.AppLogger
import app.event.result.ReferralCampaignRegisterInviteEvent
import app.network.task.SdkListener
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet
import org.greenrobot.eventbus.EventBus

class ReferralCampaignRegisterInviteListener(methodInvoked: RequestMethod,
                                             methodParameters: String,
                                             requestId: String,
                                             actionSet: ConfigActionSet,
                                             context: Context) : SdkListener(methodInvoked,
        methodParameters, requestId, actionSet, context) {

    /**
     * Obtained once through delegation and reused by both callbacks.
     */
    private val logger: AppLogger by injectLogger()

    override fun onSuccess(baseResponse: BaseResponse?) {
        // The typed value is used only for logging, but the cast still checks the type: a null or
        // different response throws here and no event is posted.
        val myResponse = (baseResponse as ReferralCampaignRegisterInviteResponse)

        logger.verbose("onProcessSuccessResponse response=$myResponse")
        // Success is reported as true whatever the payload holds, unlike the other listeners,
        // which derive the flag from payload contents.
        EventBus.getDefault().post(ReferralCampaignRegisterInviteEvent(true))
    }

    override fun onFailure(
            errorCode: String?,
            errorDesc: String?) {

        logger.verbose("onProcessFailureResponse errorDesc=$errorDesc errorCode=$errorCode")
        // The error description is logged above but not sent; subscribers see only false and the
        // code.
        EventBus.getDefault().post(ReferralCampaignRegisterInviteEvent(false, errorCode))
    }
}
