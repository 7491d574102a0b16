/*
 * Sets up a connection-error screen with a retry button (result 2) and a cancel button (result 1).
 * The cancel label depends on the "ARG_TRANSACTION_TYPE" argument, which holds the name of a
 * MoveMoneyType constant. For request-money and send-to-many flows, the label offers to cancel the
 * request. For every other value, it offers to cancel the payment.
 */
package app.error.fragments

import app.config.lazyDefault
import app.movemoney.types.MoveMoneyType
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class TransactionConnectionErrorFragment : BaseErrorFragment("TransactionConnectionError") {

    /**
     * Read once, on first use. It is an empty string when there are no arguments or the key is
     * missing.
     */
    private val transactionType by lazyDefault {
        arguments?.getString(
            "ARG_TRANSACTION_TYPE", ""
        ).orEmpty()
    }


    override fun shouldShowMenu(): Boolean = true

    override fun getIconResId(): Int = R.drawable.ic_warning

    override fun getMessage(): CharSequence? =
        getString(R.string.error_request_generic_description)

    override fun getPrimaryButton(): ButtonConfig? =
        ButtonConfig(
            ButtonStyle.CONFIRMATION,
            getString(R.string.error_transaction_generic_try_again)
        ) {
            activity?.setResult(2)
            activity?.finish()
        }

    override fun getSecondaryButton(): ButtonConfig? =
        ButtonConfig(
            ButtonStyle.NEUTRAL,
            getString(
                if (transactionType == MoveMoneyType.RequestMoney.name || transactionType == MoveMoneyType.SendToMany.name) {
                    R.string.request_money_cancel_request_button
                } else {
                    R.string.error_transaction_generic_cancel_payment_title
                }
            )
        ) {
            // Result 1 tells the caller the user chose to cancel, as distinct from retrying with
            // 2.
            activity?.setResult(1)
            activity?.finish()

        }

    override fun getTitle(): String? =
        getString(R.string.generic_connection_error_title)
}
