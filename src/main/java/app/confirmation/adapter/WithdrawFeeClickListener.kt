/*
 * On any click, asks the holder's adapter listener to open the WithdrawFee screen kind; the
 * clicked view itself is not used.
 */
package app.confirmation.adapter

import android.view.View
import app.infoscreen.ScreenKind

class WithdrawFeeClickListener(
    val holder: TransactionConfirmationAdapter.WithdrawFeeViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.adapter.listener.onWithdrawFeeSelected(ScreenKind.WithdrawFee)
    }
}
