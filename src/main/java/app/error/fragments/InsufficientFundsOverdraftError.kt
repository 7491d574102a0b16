/*
 * Shows the insufficient-funds error and extends it when an overdraft entry exists. At
 * construction it looks up, through the AppManager singleton's reporter sync helper, the MiniApp
 * whose unique code is "1". That single lookup decides two things: whether the message gets the
 * extra overdraft paragraph, and whether a top link appears. The link returns result 12 with the
 * entry's service id. The two buttons match the plain insufficient-funds screen, with codes 4 and
 * 1.
 */
package app.error.fragments

import android.content.Intent
import android.view.View
import app.config.CommonUtils
import app.contacts.sync.MiniAppManager
import app.form.value.MiniApp
import app.manager.AppManager
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class InsufficientFundsOverdraftError : BaseErrorFragment("ErrorInsufficientFundsOverdraft") {

    /**
     * Read once, when the fragment object is constructed. A null reporter or helper leaves both
     * fields null, and the screen stays in its plain form.
     */
    private val accountList: MiniAppManager? = AppManager.getInstance().reporter?.syncHelper
    /**
     * find returns only the first match, so if several entries carry code "1" the earliest wins.
     * The value is null when getDaldeNix returns null or has no match.
     */
    private val overdraftAccount: MiniApp? = accountList?.getDaldeNix()?.find { it.miniAppUniqueCode == "1" }

    override fun getIconResId() = R.drawable.ic_warning

    override fun getMessage(): CharSequence {
        // The two strings are joined before HTML parsing, so markup in either resource applies to
        // the combined text.
        return CommonUtils.fromHtmlCompat(if (overdraftAccount != null) {
            getString(R.string.error_account_insufficient_funds_overdraft_description) +
                    getString(R.string.error_account_insufficient_funds_overdraft_additional_description)
        } else {
            getString(R.string.error_account_insufficient_funds_overdraft_description)
        })
    }

    override fun getPrimaryButton(): ButtonConfig {
        return ButtonConfig(
                ButtonStyle.CONFIRMATION,
                getString(R.string.error_transaction_generic_edit_amount_title),
                View.OnClickListener { activity?.setResult(4); activity?.finish() })
    }

    override fun getSecondaryButton(): ButtonConfig {
        return ButtonConfig(
                ButtonStyle.NEUTRAL,
                getString(R.string.error_transaction_generic_cancel_payment_title),
                View.OnClickListener { activity?.setResult(1); activity?.finish() })
    }

    override fun getTopLink(): LinkConfig? {
        // Without an overdraft entry, the base class's link config is returned instead.
        return overdraftAccount?.let { account ->
            LinkConfig(
                    getString(R.string.error_account_insufficient_funds_overdraft_link),
                    View.OnClickListener {
                        activity?.setResult(12, Intent().apply {
                            // The caller receives code 12 and finds the entry's miniAppServiceId
                            // under the "serviceId" extra.
                            putExtra("serviceId", account.miniAppServiceId)
                        })
                        activity?.finish()
                    })
        } ?: super.getTopLink()
    }

    override fun getTitle(): String =
            getString(R.string.error_account_insufficient_funds_title)

    override fun onCreateViewModels() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun shouldShowMenu(): Boolean = true

}
