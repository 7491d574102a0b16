/*
 * Builds the screen shown once activation succeeds, greeting the user by first name when one is
 * stored. Its confirm button runs a fixed sequence on the shared view model (Koin scopes
 * `sharedViewModel` to the activity): it writes the setting, logs the successful first run, sends
 * the activation call log, and then opens the dashboard.
 */
package app.accountactivation

import app.manager.AppManager
import app.navigation.NavigationHelper
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AccountActivationCompleteFragment : BaseErrorFragment("AccountActivationComplete") {

    private val viewModel by sharedViewModel<AccountActivationViewModel>()

    override fun getTitle(): String {
        // The title falls back to the generic string only when the stored first name is empty; a
        // non-empty name is formatted into the second string.
        with(AppManager.getInstance().userSession) {
            val name = getStatusDao().firstName
            return if (name.isEmpty()) {
                getString(R.string.activate_account_complete_title)
            } else {
                getString(R.string.activate_account_complete_title_name, name)
            }
        }
    }

    override fun getMessage() = requireActivity().getString(R.string.activate_account_complete_message)

    private fun saveLogs() {
            viewModel.saveActivationCallLog(requireContext())
    }

    override fun getPrimaryButton() = ButtonConfig(
        ButtonStyle.CONFIRMATION,
        getString(R.string.activate_account_complete_button)
    ) {
        // Save account activated flag
        AppManager.getInstance().userSession.apply {
            // The write happens unless `isActive()` returns exactly false.
            if (isActive() != false) {
                saveSetting("fpds", "ACTIVE")
            }
        }.also {
            viewModel.onSuccessfulFirstRun()
        }
        // The log is sent before navigating away, while `requireContext()` still resolves.
        saveLogs()
        NavigationHelper.openDashboard(requireContext())
    }

    override fun getIconResId() = R.drawable.ic_tick

    override fun isBackEnabled() = true
}
