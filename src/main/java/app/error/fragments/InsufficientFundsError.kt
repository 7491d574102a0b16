/*
 * Shows the insufficient-funds error with two buttons. Each one closes the host activity after
 * setting a result code: 4 for editing the amount and 1 for cancelling the payment. The caller
 * reads that code to choose the next step.
 */
package app.error.fragments

import android.view.View
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class InsufficientFundsError : BaseErrorFragment("ErrorInsufficientFunds") {

    override fun getIconResId() = R.drawable.ic_warning

    override fun getMessage(): CharSequence {
        return getString(R.string.error_account_insufficient_funds_description)
    }

    override fun getPrimaryButton(): ButtonConfig? {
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

    override fun getTitle(): String =
            getString(R.string.error_account_insufficient_funds_title)

    override fun onCreateViewModels() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun shouldShowMenu(): Boolean = true

}
