/*
 * Turns the result of a referral campaign invites request into a ReferralCampaignInvitesEvent
 * posted on the default EventBus. Success forwards the invites from the typed payload. Failure
 * logs both error fields and posts an event with no invites and the error code, so subscribers
 * handle one event type for both outcomes.
 */
package app.network.listener

import android.content.Context
import api.model.response.BaseResponse
import app.api.response.customer.ReferralCampaignInvitesResponse
import app.config.injectLogger
import app.config.network.Request.RequestMethod
import app.config.security.AppLogger
import app.event.result.ReferralCampaignInvitesEvent
import app.network.task.SdkListener
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet
import org.greenrobot.eventbus.EventBus

class ReferralCampaignInvitesListener(methodInvoked: RequestMethod,
                                      methodParameters: String,
                                      requestId: String,
                                      actionSet: ConfigActionSet,
                                      context: Context) : SdkListener(methodInvoked,
        methodParameters, requestId, actionSet, context) {

    /**
     * The logger is delegated, so it is obtained once per listener and shared by both callbacks.
     */
    private val logger: AppLogger by injectLogger()

    override fun onSuccess(baseResponse: BaseResponse?) {
        // A null or differently typed response makes this cast throw, and then no event is posted.
        val myResponse = (baseResponse as ReferralCampaignInvitesResponse)

        logger.verbose("onProcessSuccessResponse response=$myResponse")

        with(myResponse.payload as ReferralCampaignInvitesResponse.InvitesResponsePayload) {
            // A successful call whose payload has null invites is still reported as unsuccessful,
            // with a null list.
            EventBus.getDefault().post(ReferralCampaignInvitesEvent(invites != null, invites))
        }
    }

    override fun onFailure(
            errorCode: String?,
            errorDesc: String?) {

        // The description appears only in this log; the event carries just the error code.
        logger.verbose("onProcessFailureResponse errorDesc=$errorDesc errorCode=$errorCode")
        EventBus.getDefault().post(ReferralCampaignInvitesEvent(false, null, errorCode))
    }
}
