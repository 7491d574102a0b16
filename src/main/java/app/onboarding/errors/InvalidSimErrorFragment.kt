/*
 * Error screen for a SIM that fails validation, built from the icon, title, message and button
 * hooks of BaseErrorFragment. Its only button closes the whole activity.
 */
package app.onboarding.errors

import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class InvalidSimErrorFragment : BaseErrorFragment("InvalidSimError") {

    override fun getIconResId(): Int {
        return R.drawable.ic_sim
    }

    override fun getTitle(): String {
        return getString(R.string.ott_invalid_sim_error_title)
    }

    override fun getMessage(): CharSequence {
        return getString(R.string.ott_invalid_sim_error_message)
    }

    override fun getPrimaryButton(): ButtonConfig? {
        return ButtonConfig(
            ButtonStyle.CONFIRMATION,
            getString(R.string.error_transactions_ok_title)
        ){
            // Finishes the host activity rather than returning to an earlier step.
            requireActivity().finish()
        }
    }
}
