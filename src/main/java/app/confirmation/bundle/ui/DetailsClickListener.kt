/*
 * Handles a tap on a confirmation detail row. A reversible row reports the owner's model error
 * code. Any other row opens a result screen built from the recipient item's transaction response.
 */
package app.confirmation.bundle.ui

import android.view.View
import app.bundle.model.PaymentItem
import app.bundle.model.ReverseState
import app.reversal.result.TransactionHistoryDetails
import app.transaction.type.TransactionType
import java.util.Date

class DetailsClickListener(
    private val owner: ConfirmationDetailsHolder,
    private val reversible: Boolean,
    private val item: PaymentItem.RecipientContactItem
) : View.OnClickListener {

    override fun onClick(widget: View) {
        if (reversible) {
            // errorCode is force-unwrapped, so it must be non-null whenever this listener is built
            // with reversible true.
            owner.listener.showError(owner.model.errorCode!!)
        } else {
            // Builds the history details from the item's transaction response
            owner.listener.showResult(
                TransactionHistoryDetails(
                    item.transactionResponse?.response?.transactionPayload?.transactionId ?: "",
                    item.name,
                    item.msisdn,
                    when (item.transactionResponse?.reverseState) {
                        // A reversed response maps to UnspecifiedType and any other state to
                        // NegativeType. A missing id, date or amount falls back to an empty
                        // string, the current time or 0.0, but the raw response itself must be
                        // present.
                        ReverseState.REVERSED -> TransactionType.UnspecifiedType
                        else -> TransactionType.NegativeType
                    },
                    item.transactionResponse?.date ?: Date(),
                    item.amount?.toDouble() ?: 0.0,
                    item.currency,
                    item.transactionResponse?.reverseState == ReverseState.REVERSIBLE
                ), item.transactionResponse?.response!!
            )
        }
    }
}
