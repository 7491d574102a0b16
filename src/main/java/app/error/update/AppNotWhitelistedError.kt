/*
 * Shows an update-required error screen that overrides only the secondary button, which calls
 * openPlayStore on the host activity; the primary button is whatever the base class defines.
 */
package app.error.update

import app.config.openPlayStore
import app.ui.error.BaseErrorFragment
import app.ui.error.BaseErrorFragment.ButtonConfig
import app.ui.error.BaseErrorFragment.ButtonStyle
import com.ixvoza.mpesa.R

class AppNotWhitelistedError : BaseErrorFragment("UpdateApp") {

    override fun getIconResId() = R.drawable.ic_update

    override fun getTitle() = getString(R.string.app_not_whitelisted_error_title)

    override fun getMessage() = getString(R.string.app_not_whitelisted_error_description)

    override fun getSecondaryButton() = ButtonConfig(
            ButtonStyle.CONFIRMATION,
            getString(R.string.app_not_whitelisted_error_button),
            { requireActivity().openPlayStore() }
    )
}
