/*
 * Logs the Done tap, then has the host's payment view model finish the flow.
 */
package app.dashboard.movemoney

import android.view.View

class DoneClickListener(private val host: MoveMoneyToManyDoneFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        host.logger.info("Done button clicked")
        host.paymentViewModel.finishFlow()
    }
}
