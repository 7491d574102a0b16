/*
 * Shows the "no PIN" support screen. The title, icon and button are all taken from activation
 * support content built with a PIN-specific title.
 */
package app.accountactivation

import app.fraud.ActivationSupport
import app.ui.dialog.DialogContent
import app.ui.error.BaseErrorFragment2
import com.ixvoza.mpesa.R

class AccountActivationNoPinFragment : BaseErrorFragment2("AccountActivationNoPin") {

    fun getNoPinConfig(): DialogContent {
        return ActivationSupport.buildSupportItem(requireContext(), title = getString(R.string.contact_vodacom_support_pin_description))
    }
    /**
     * Each getter rebuilds the support content, so `getPrimaryButton` builds it twice for its text
     * and action.
     */
    override fun getTitle() = getNoPinConfig().title

    override fun getIconResId() = getNoPinConfig().iconResId

    override fun getPrimaryButton() = ButtonConfig(
        ButtonStyle.NEUTRAL,
        getNoPinConfig().primaryButtonText,
        getNoPinConfig().primaryButtonAction
    )

    override fun shouldShowMenu(): Boolean {
        return true
    }

}
