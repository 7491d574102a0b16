/*
 * Error screen for an MSISDN problem during activation, supplying the base hooks with an icon,
 * strings and a button that finishes the host activity.
 */
package app.onboarding.errors

import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class MsisdnErrorFragment : BaseErrorFragment("MsisdnError") {

    override fun getIconResId(): Int {
        return R.drawable.ic_warning
    }

    override fun getTitle(): String {
        // Strings are read through the activity, so these hooks need the fragment attached.
        return requireActivity().getString(R.string.ott_msisdn_error_title)
    }

    override fun getMessage(): CharSequence {
        return requireActivity().getString(R.string.ott_msisdn_error_message)
    }

    /**
     * Turns on back navigation for this screen through the base hook.
     */
    override fun isBackEnabled(): Boolean {
        return true
    }

    override fun getPrimaryButton(): ButtonConfig? {
        return ButtonConfig(
            ButtonStyle.CONFIRMATION,
            requireActivity().getString(R.string.ott_msisdn_error_button)
        ){
            requireActivity().finish()
        }
    }
}
