/*
 * Opens the reverse-transaction confirmation dialog when the reverse icon is tapped, but only once
 * the transaction view model's screen state is Complete. Taps at any other time do nothing.
 */
package app.dashboard.movemoney

import android.view.View
import app.config.CommonUtils
import movemoney.viewmodel.MoveMoneyViewModel

internal class ReverseTransactionClickListener(private val fragment: MoveMoneyDoneFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        if (fragment.transactionViewModel.screenStateLive.value === MoveMoneyViewModel.ScreenState.Complete) {
            CommonUtils.showReverseTransactionDialog(
                    fragment.requireContext(),
                    fragment.onOkClickListener,
                    fragment.noOpClickListener
            )
        }
    }

}
