/*
 * Error screen shown after too many MSISDN attempts. Try again finishes the activity, and the
 * action of the bottom support link depends on the build flavor.
 */
package app.onboarding.errors

import android.view.View
import app.config3.BuildFlavors
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class MsisdnMaxAttemptsErrorFragment : BaseErrorFragment("MsisdnMaxAttemptsError") {

    override fun getIconResId(): Int {
        return R.drawable.ic_warning
    }

    override fun getTitle(): String {
        return getString(R.string.ott_msisdn_max_attempts_error_title)
    }

    override fun getMessage(): CharSequence {
        return getString(R.string.ott_msisdn_max_attempts_error_message)
    }

    override fun getPrimaryButton(): ButtonConfig {
        return ButtonConfig(ButtonStyle.CONFIRMATION,
            getString(R.string.dialog_button_try_again),
            View.OnClickListener { activity?.finish() })
    }

    override fun getBottomLink(): LinkConfig? {
        val message = getString(R.string.contact_customer_support_button)
        // The Mz check runs first and opens web chat. Tanzania shows the contact-support screen.
        // Every other flavor gets a link whose click does nothing.
        val clickListener: View.OnClickListener =
            when {
                BuildFlavors.isMzFlavor() -> {
                    MsisdnErrorClickListener(MsisdnErrorClickListener.WEBCHAT, this)
                }
                BuildFlavors.isTanzaniaFlavor() -> {
                    MsisdnErrorClickListener(MsisdnErrorClickListener.SUPPORT, this)
                }
                else -> NoOpClickListener
            }
        return LinkConfig(message, clickListener)
    }
}
