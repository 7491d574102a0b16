/*
 * Builds the error screen shown after a wrong date of birth, with wording and support actions that
 * depend on the build flavor. Title and message use year-of-birth strings for the Tanzania flavor
 * and date-of-birth strings otherwise. The retry button closes the hosting activity. The bottom
 * link borrows an action from the shared activation support dialog content.
 */
package app.accountactivation

import app.config3.BuildFlavors
import app.fraud.ActivationSupport
import app.language.LanguageManager
import app.ui.dialog.DialogContent
import app.ui.error.BaseErrorFragment2
import com.ixvoza.mpesa.R

class AccountActivationDateOfBirthErrorFragment: BaseErrorFragment2("AccountActivationDateOfBirthError") {

    /**
     * Builds a new support `DialogContent` on every call; only its button actions are used here.
     */
    fun getErrorDialogConfig(): DialogContent {
        return ActivationSupport.buildSupportItem(requireContext())
    }

    override fun getTitle(): String {
        return if (BuildFlavors.isTanzaniaFlavor()) {
            getString(R.string.activate_account_yob_incorrect_date_label)
        } else {
            getString(R.string.activate_account_dob_incorrect_date_label)
        }
    }

    override fun getPrimaryButton(): ButtonConfig {
            return ButtonConfig(ButtonStyle.CONFIRMATION, requireActivity().getString(R.string.dialog_button_try_again))
            { activity?.finish() }

    }

    override fun getBottomLink(): LinkConfig {
        // For Tanzania, the English language code selects the support content's secondary action
        // and any other language selects the primary one. Other flavors always use the primary
        // action.
        return if (BuildFlavors.isTanzaniaFlavor()) {
            val action = if (LanguageManager.getLanguage(requireContext()) == LanguageManager.Language.English.languageCode) {
                getErrorDialogConfig().secondaryButtonAction
            } else {
                getErrorDialogConfig().primaryButtonAction
            }
            LinkConfig(getString(R.string.contact_customer_support_button), action)
        } else {
            LinkConfig(getString(R.string.contact_customer_support_button), getErrorDialogConfig().primaryButtonAction)
        }
    }

    override fun getMessage(): CharSequence {
        return if (BuildFlavors.isTanzaniaFlavor()) {
            getString(R.string.activate_account_yob_incorrect_date_message)
        } else {
            getString(R.string.activate_account_dob_incorrect_date_message)
        }
    }

    override fun getIconResId() = R.drawable.ic_warning
}
