/*
 * Builds the first activation screen. Moving forward goes through the activity-scoped view model:
 * the confirm button requests the DateOfBirth step, and the optional top link requests the NoPin
 * step. The host reacts to those steps.
 */
package app.accountactivation

import app.shortcut.api.ShortcutCapabilitiesImpl
import app.ui.error.BaseErrorFragment
import app.config3.BuildFlavors
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AccountActivationStartFragment : BaseErrorFragment("AccountActivationStart") {

    private val viewModel by sharedViewModel<AccountActivationViewModel>()

    override fun getTitle() = getString(R.string.activate_account_start_title)

    override fun getMessage(): CharSequence {
       // The Tanzania flavor gets its own start message; every other flavor shares the default
       // one.
       return if (BuildFlavors.isTanzaniaFlavor()) {
                getString(R.string.activate_account_tz_start_message)
            } else {
                getString(R.string.activate_account_start_message)
            }
    }

    override fun getPrimaryButton() = ButtonConfig(
        ButtonStyle.CONFIRMATION,
        getString(R.string.activate_account_start_button)
    ) {
        viewModel.goToStep(AccountActivationViewModel.AccountActivationStep.DateOfBirth)
    }

    override fun getTopLink(): LinkConfig? {
        // The "didn't receive PIN" link appears only when `isFeatureSlotV()` is true. Otherwise
        // the base class decides whether there is a top link.
        return if (ShortcutCapabilitiesImpl.isFeatureSlotV()) {
            LinkConfig(getString(R.string.activate_account_didnt_receive_pin_button), action = {
                viewModel.goToStep(AccountActivationViewModel.AccountActivationStep.NoPin)
            })
        } else {
            super.getTopLink()
        }
    }

    override fun getIconResId() = R.drawable.ic_dial_pad_light_theme

    override fun isBackEnabled() = true
}
