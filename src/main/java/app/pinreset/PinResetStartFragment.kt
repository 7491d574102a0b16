/*
 * Shows the first pin-reset screen, filling in the icon, title, message and two buttons that
 * BaseErrorFragment asks for. It moves the flow on only by posting steps to the PinResetViewModel
 * it shares with its host activity: continuing posts DateOfBirth or ChangePin, and help posts
 * Help.
 */
package app.pinreset

import app.pinreset.PinResetViewModel.PinResetSteps
import app.shortcut.api.ShortcutCapabilitiesImpl
import app.ui.error.BaseErrorFragment
import app.ui.error.BaseErrorFragment.ButtonConfig
import app.ui.error.BaseErrorFragment.ButtonStyle
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import kotlin.LazyThreadSafetyMode

class PinResetStartFragment : BaseErrorFragment("PinResetStart") {

    /**
     * Created on first use without locking, so it must only be touched from the main thread;
     * because the model is shared, the steps posted here reach whatever observes it in the
     * activity.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(null, PinResetViewModel::class, null)
    }

    override fun getIconResId() = R.drawable.ic_dial_pad_light_theme

    /**
     * requireActivity throws if the fragment is not attached when the text is built.
     */
    override fun getTitle() = requireActivity().getString(R.string.pin_reset_start_title)

    override fun getMessage() = requireActivity().getString(R.string.pin_reset_start_message)

    override fun getPrimaryButton() = ButtonConfig(
            ButtonStyle.CONFIRMATION,
            requireActivity().getString(R.string.pin_reset_start_continue_button),
            {
                // When the capabilities disable the date-of-birth check, that step is skipped and the
                // flow goes straight to ChangePin.
                val nextStep =
                        if (ShortcutCapabilitiesImpl.isDateOfBirthRequired()) PinResetSteps.DateOfBirth else PinResetSteps.ChangePin
                viewModel.postStep(nextStep)
            }
    )

    /**
     * Help is posted as a step of its own, and what it shows is left to the observers of the view
     * model.
     */
    override fun getSecondaryButton() = ButtonConfig(
            ButtonStyle.NEUTRAL,
            requireActivity().getString(R.string.pin_reset_start_help_button),
            { viewModel.postStep(PinResetSteps.Help) }
    )
}
