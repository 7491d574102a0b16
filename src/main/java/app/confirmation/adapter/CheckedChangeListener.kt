/*
 * On each toggle change, writes isChecked to the item's payFee, then passes the same value to
 * setWithdrawFeeIncluded on the holder's adapter listener.
 */
package app.confirmation.adapter

import android.widget.CompoundButton
import app.bundle.model.PaymentItem

class CheckedChangeListener(
    val holder: TransactionConfirmationAdapter.WithdrawFeeViewHolder,
    val item: PaymentItem.WithdrawFeeAmount
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        item.payFee = isChecked
        holder.adapter.listener.setWithdrawFeeIncluded(isChecked)
    }
}
