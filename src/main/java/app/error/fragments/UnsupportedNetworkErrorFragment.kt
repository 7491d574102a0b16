/*
 * Sets up an unsupported-network error screen driven by two arguments. The first is a network
 * name, which is inserted into the message. The second is a TransactionType name, which picks
 * between airtime and send-money wording. The menu is hidden. OK reports result 1 and the
 * edit-number button reports result 3, and each then closes the activity.
 */
package app.error.fragments

import app.config.lazyDefault
import app.config.orEmpty
import app.payment.modules.TransactionType
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class UnsupportedNetworkErrorFragment : BaseErrorFragment("UnsupportedNetworkErrorFragment") {

    /**
     * Read once, on first use. It falls back to an empty string, which leaves the network part of
     * the message blank.
     */
    private val network: String by lazyDefault { orEmpty(arguments?.getString("argument_network", "")) }

    /**
     * A missing argument or missing bundle falls back to PAY_PERSON. A string that names no
     * constant makes valueOf throw IllegalArgumentException on first access.
     */
    private val transactionType: TransactionType by lazyDefault {
        TransactionType.valueOf(
            arguments?.getString("argument_transaction_type", TransactionType.PAY_PERSON.name)
                ?: TransactionType.PAY_PERSON.name
        )
    }


    override fun shouldShowMenu(): Boolean = false

    override fun getIconResId(): Int = R.drawable.ic_warning

    override fun getMessage(): CharSequence? =
        when(transactionType){
            TransactionType.PAY_PERSON -> getString(R.string.error_transaction_unsupported_network_sendmoney_description, network)
            TransactionType.TOP_UP -> getString(R.string.error_transaction_unsupported_network_airtime_description, network)
            else -> getString(R.string.error_transaction_unsupported_network_sendmoney_description, network)
        }

    /**
     * The styles are swapped here compared with the other screens. OK is neutral, while the edit
     * button carries the confirmation style.
     */
    override fun getPrimaryButton(): ButtonConfig? =
        ButtonConfig(
            ButtonStyle.NEUTRAL,
            getString(R.string.error_transactions_ok_title)
        ) {
            activity?.setResult(1)
            activity?.finish()
        }

    override fun getSecondaryButton(): ButtonConfig? =
        ButtonConfig(
            ButtonStyle.CONFIRMATION,
            getString(R.string.error_account_edit_number_title)
        ) {
            // Code 3 is the same edit code the invalid-numbers screen uses, asking the caller to
            // return to number entry.
            activity?.setResult(3)
            activity?.finish()
        }


    override fun getTitle(): String? =
        getString(R.string.error_transaction_unsupported_network_title)
}
