/*
 * Sets up a search-transaction error screen for the shared error-fragment base: a warning icon, a
 * title, a message and a visible menu. Each of its two buttons hands the calling activity its own
 * result code and then closes that activity.
 */
package app.error.fragments

import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class SearchTransactionErrorFragment : BaseErrorFragment("SearchTransactionErrorFragment") {

    override fun shouldShowMenu(): Boolean = true

    override fun getIconResId(): Int = R.drawable.ic_warning

    override fun getMessage(): CharSequence = getString(R.string.error_search_transaction_description)

    override fun getPrimaryButton(): ButtonConfig =
        ButtonConfig(
            ButtonStyle.CONFIRMATION,
            getString(R.string.error_search_transaction_edit)
        ) {
            // Code 14 lets the caller tell the edit choice apart from the retry below, which
            // returns 2.
            activity?.setResult(14)
            activity?.finish()
        }

    override fun getSecondaryButton(): ButtonConfig =
        ButtonConfig(
            ButtonStyle.NEUTRAL,
            getString(R.string.error_transaction_generic_try_again)
        ) {
            activity?.setResult(2)
            activity?.finish()
        }


    override fun getTitle(): String = getString(R.string.error_search_transaction_title)
}
