/*
 * Shows a fixed error-style screen that tells the user to activate the account by phone. The base
 * class supplies the layout and reads these overrides for the title, message, icon and single
 * button. The button's listener passes the configured activation number to
 * NavigationHelper.dialNumber.
 */
package app.onboarding

import android.view.View
import app.navigation.NavigationHelper
import app.ui.error.BaseErrorFragment
import app.ui.error.BaseErrorFragment.ButtonConfig
import app.ui.error.BaseErrorFragment.ButtonStyle
import com.ixvoza.mpesa.R

class ActivationInstructionsFragment : BaseErrorFragment(
    tag = "ActivationInstructions"
) {

    override fun getTitle(): String = getString(R.string.onboarding_activate_your_account_title)

    override fun getMessage(): CharSequence =
        getString(R.string.onboarding_activate_your_account_description)

    override fun getIconResId(): Int = R.drawable.ic_phone_call

    override fun getPrimaryButton(): ButtonConfig = ButtonConfig(
        style = ButtonStyle.NEUTRAL,
        text = getString(R.string.onboarding_activate_your_account_button_call_number),
        action = View.OnClickListener {
            // The context and the number string are resolved only when the button is tapped, so
            // requireContext() throws if the fragment is detached by then.
            NavigationHelper.dialNumber(
                context = requireContext(),
                numberToCall = getString(R.string.onboarding_activation_number)
            )
        }
    )
}
