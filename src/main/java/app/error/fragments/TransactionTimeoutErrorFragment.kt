/*
 * Sets up a transaction-timeout error screen with a warning icon, a menu, and one OK button. That
 * button reports result 1 and closes the activity.
 */
package app.error.fragments

import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class TransactionTimeoutErrorFragment : BaseErrorFragment("TransactionTimeoutError") {


    override fun shouldShowMenu(): Boolean = true

    override fun getIconResId(): Int = R.drawable.ic_warning

    override fun getMessage(): CharSequence? =
        getString(R.string.error_transaction_timeout_description)

    override fun getPrimaryButton(): ButtonConfig? =
        ButtonConfig(
            ButtonStyle.CONFIRMATION,
            getString(R.string.error_transactions_ok_title)
        ) {
            // This is the same code the connection-error screen returns for cancel.
            activity?.setResult(1)
            activity?.finish()
        }

    override fun getTitle(): String? =
        getString(R.string.error_transaction_timeout_title)
}
