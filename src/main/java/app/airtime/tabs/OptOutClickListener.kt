/*
 * Positive-button handler for the opt-out dialog. It sends the bundle-offer opt-out request with
 * the session identifier as msisdn, dismisses the dialog, then closes the offer screen.
 */
package app.airtime.tabs

import android.content.ContentValues
import android.content.DialogInterface
import app.airtime.tabs.BundleOfferFragment.Companion.finishWithResult
import app.config.CommonUtils
import app.config.network.Request
import app.manager.AppManager

class OptOutClickListener(private val fragment: BundleOfferFragment) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        val methodName = Request.RequestMethod.BUNDLE_OFFER_OPT_OUT
        val values = ContentValues()
        values.run {
            put("msisdn", AppManager.getInstance().userSession.getIdentifier())
        }
        CommonUtils.performMethodAction(methodName, values)
        di?.dismiss()
        // Uses the same code as a plain decline, so the caller cannot tell an opt-out from a
        // decline by the result code.
        fragment.finishWithResult(BundleOfferFragment.RESULT_CANCELLED)
    }
}
