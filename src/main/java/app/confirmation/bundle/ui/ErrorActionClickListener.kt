/*
 * Routes a tap on a recipient's error action to the info screen for that item's validation error.
 * Only an invalid number or an invalid network opens a screen; any other error state does nothing.
 */
package app.confirmation.bundle.ui

import android.view.View
import app.bundle.model.PaymentItem
import app.bundle.model.ValidationError
import app.infoscreen.ScreenKind

class ErrorActionClickListener(
    private val holder: SummaryViewHolder,
    private val item: PaymentItem.RecipientContactItem
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(item.errorState) {
            ValidationError.INVALID_NUMBER ->
                holder.listener.onWithdrawFeeSelected(ScreenKind.InvalidMsisdn)
            ValidationError.INVALID_NETWORK ->
                holder.listener.onWithdrawFeeSelected(ScreenKind.InvalidNetwork)
            else -> {
                // No op
            }
        }
    }
}
