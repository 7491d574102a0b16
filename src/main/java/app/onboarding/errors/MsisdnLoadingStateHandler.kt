/*
 * Reacts to the activation loading flag. While loading, it shows a dialog whose text depends on
 * the user state. When loading ends, it dismisses the dialog and, for new or pending users, puts
 * the MSISDN label, input and button into an error state.
 */
package app.onboarding.errors

import app.fraud.ActivationSupport
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.onboarding.ott.OttActivationActivity
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.input.LibEditText
import com.calmetra.android.ui.componentsLib.text.LibTextView

class MsisdnLoadingStateHandler(private val activity: OttActivationActivity) : (Boolean) -> Unit {

    override fun invoke(isLoading: Boolean) {
        if (isLoading) {
            // Pending users see only the general loading text. Every other state gets the MSISDN
            // loading line appended after a line break.
            if (activity.viewModel.ottState == ActivationSupport.UserState.PENDING_USER) {
                activity.showLoadingDialog(activity.getString(R.string.ott_msisdn_loading))
            } else {
                activity.showLoadingDialog("${activity.getString(R.string.ott_msisdn_loading)}\n${activity.getString(R.string.ott_msisdn_loading_msisdn)}")
            }
        } else if (!isLoading) {
            activity.dismissLoadingDialog()
            // New and pending users get the MSISDN field in its error state
            if (activity.viewModel.ottState == ActivationSupport.UserState.NEW_USER || activity.viewModel.ottState == ActivationSupport.UserState.PENDING_USER) {
                activity.findViewById<LibTextView>(R.id.msisdnOttLabel).let { labelTextview ->
                    labelTextview.setTextColor(labelTextview.context.getColor(R.color.vodafone_red))
                    labelTextview.text = activity.getString(R.string.ott_msisdn_error)
                }
                activity.findViewById<LibEditText>(R.id.ottMsisdnInput).errorState = true
                // The button is only disabled here; this handler never turns it back on.
                activity.findViewById<LibButton>(R.id.ottMsisdnButton).isEnabled = false
            }
        }
    }
}
