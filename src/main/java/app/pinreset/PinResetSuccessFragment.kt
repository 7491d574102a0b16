/*
 * Shows the last pin-reset screen, greeting the user by the first name held in the shared
 * PinResetViewModel, and its one button opens the dashboard.
 */
package app.pinreset

import app.navigation.NavigationHelper
import app.ui.error.BaseErrorFragment
import app.ui.error.BaseErrorFragment.ButtonConfig
import app.ui.error.BaseErrorFragment.ButtonStyle
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import kotlin.LazyThreadSafetyMode

class PinResetSuccessFragment : BaseErrorFragment("PinResetSuccess") {

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(null, PinResetViewModel::class, null)
    }

    override fun getIconResId() = R.drawable.ic_tick

    /**
     * A non-empty name goes into the named title through String.format; an empty one makes takeIf
     * return null, so the elvis falls back to the plain title.
     */
    override fun getTitle() =
            viewModel.firstName.takeIf { it.isEmpty().not() }?.run {
                String.format(getString(R.string.pin_reset_success_title_name), this)
            } ?: getString(R.string.pin_reset_success_title)

    override fun getMessage() = requireActivity().getString(R.string.pin_reset_success_message)

    override fun getPrimaryButton(): ButtonConfig {
        return ButtonConfig(
                ButtonStyle.CONFIRMATION,
                requireActivity().getString(R.string.pin_reset_success_button),
                { NavigationHelper.openDashboard(requireContext()) }
        )
    }
}
