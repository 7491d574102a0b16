/*
 * Error fragment telling the user that a service is not supported for the recipient. It shows a
 * warning icon and one OK button that opens the dashboard.
 */
package b.a.a.a.a.h.recipient

import android.view.View
import app.navigation.NavigationHelper
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class FeatureNotSupportedErrorScreen : BaseErrorFragment("FeatureNotSupportedError") {
    override fun getIconResId() =
        R.drawable.ic_warning

    override fun getTitle() =
        getString(R.string.error_service_not_supported_for_recipient_title)

    override fun getMessage() =
        getString(R.string.error_service_not_supported_for_recipient_description)

    override fun getPrimaryButton() =
        ButtonConfig(
            ButtonStyle.CONFIRMATION,
            getString(R.string.error_transactions_ok_title),
            View.OnClickListener {
                // This button sets no activity result and does not finish the activity;
                // requireContext throws if the fragment is no longer attached.
                NavigationHelper.openDashboard(requireContext())
            }
        )

    override fun onCreateViewModels() {

    }

    override fun shouldShowMenu(): Boolean = true
}
