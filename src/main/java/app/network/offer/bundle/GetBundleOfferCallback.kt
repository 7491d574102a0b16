/*
 * Handles the GET_BUNDLE_OFFER reply by posting a BundleOfferEvent on the default EventBus in both
 * outcomes: null on failure, one chosen bundle on success. Call details go to SdkListener; this
 * class only sets its log tag.
 */
package app.network.offer.bundle

import android.content.Context
import api.model.response.BaseResponse
import api.model.response.GetBundleOfferResponse
import app.event.result.BundleOfferEvent
import app.config.network.Request
import app.network.task.SdkListener
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet
import org.greenrobot.eventbus.EventBus

class GetBundleOfferCallback(methodInvoked: Request.RequestMethod, methodParameters: String,
                             requestId: String, actionSet: ConfigActionSet,
                             context: Context) : SdkListener(methodInvoked, methodParameters, requestId, actionSet, context) {


    init {
        logTag = "GetBundleOfferListener"
    }

    override fun onFailure(errorCode: String, errorDesc: String) {
        // Error code and text are dropped; subscribers see only the null bundle.
        EventBus.getDefault().post(BundleOfferEvent(null))
    }

    override fun onSuccess(witSdkResponse: BaseResponse) {
        // Both casts expect bundle-offer types; any other response or payload type throws
        // ClassCastException.
        val response = witSdkResponse as GetBundleOfferResponse
        val payload = response.payload as GetBundleOfferResponse.GetBundleOfferResponsePayload
        // Picks the first bundle with the lowest priority; a missing bundle or priority counts as 0
        val bundle = payload.bundles?.minByOrNull { it?.priority ?: 0 }
        // E.g. priorities 3, 1, 1 pick the first bundle with 1; a null or empty list posts a null
        // bundle.
        EventBus.getDefault().post(BundleOfferEvent(bundle))
    }
}
