/*
 * Sets up an error screen for a transaction that was not reversed. It has a warning icon, a menu,
 * and one button that simply closes the activity.
 */
package app.error.fragments

import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class TransactionNotReversedErrorFragment : BaseErrorFragment("TransactionNotReversedErrorFragment") {

    override fun shouldShowMenu(): Boolean = true

    override fun getIconResId(): Int = R.drawable.ic_warning

    override fun getMessage(): CharSequence = getString(R.string.error_transaction_not_reversed_description)

    /**
     * Only the secondary slot is filled, and it is styled as a confirmation. No primary button is
     * overridden.
     */
    override fun getSecondaryButton(): ButtonConfig =
        ButtonConfig(
            ButtonStyle.CONFIRMATION,
            getString(R.string.ott_msisdn_error_button)
        ) {
            // No result is set here, so the activity ends with whatever result it already had.
            activity?.finish()
        }

    override fun getTitle(): String = getString(R.string.error_transaction_not_reversed_title)
}
