package jobs.movemoney

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.movemoney.MoveMoneyFormFragment
import app.reversal.done.MoveMoneyReversalDoneFragment
import com.ixvoza.mpesa.R
import jobs.movemoney.MoveMoney.await
import jobs.movemoney.MoveMoney.idle
import jobs.movemoney.MoveMoney.shows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import stubs.gateway.GatewayState
import java.math.BigDecimal

/**
 * Job 14: reverse a transaction from the home card: the customer types the receipt number, the
 * gateway finds the payment (its receiver shows), the customer confirms the reversal, the gateway
 * gives the money back and the reversal done screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job14ReverseTransactionTest {

    @After
    fun stop() = MoveMoney.gateway.stop()

    @Test
    fun reverseAPaymentByItsReceipt() {
        var receipt = ""
        val moveMoney = MoveMoney.open(listOf("REVERSE_TRANSACTION")) {
            it.state.addCustomer("255700000002", "2468", "1991-01-01", "en", "Juma", "Said")
            it.state.setBalance("255700000002", "TZS", "0.00")
            // an earlier payment of 4000 (fee 50) from Asha to Juma
            it.state.setBalance("255700000001", "TZS", "145950.00")
            it.state.setBalance("255700000002", "TZS", "4000.00")
            it.state.transactions.add(GatewayState.Transaction().apply {
                id = "RCPT4000AB"; kind = GatewayState.Kind.SEND_MONEY; payer = "255700000001"; receiver = "255700000002"
                receiverName = "Juma Said"; currency = "TZS"; amount = BigDecimal("4000"); fee = BigDecimal("50")
            })
            receipt = "RCPT4000AB"
        }
        await { moveMoney.childFragmentManager.fragments.any { it is MoveMoneyFormFragment && it.isResumed } }
        val form = moveMoney.childFragmentManager.fragments.filterIsInstance<MoveMoneyFormFragment>().single()
        form.requireView().findViewById<EditText>(R.id.send_to_input_text).setText(receipt)
        idle()
        form.requireView().findViewById<View>(R.id.buttonNext).performClick()
        await { shows(moveMoney.requireView(), "Juma Said") }
        // an outgoing payment: sent to Juma, the amount signed as sent (its row lies below the host's small window)
        val rows = moveMoney.requireView().findViewById<RecyclerView>(R.id.rvTransactionDetails)
        assertFalse(shows(rows, moveMoney.getString(R.string.transaction_details_transaction_addressee_from)))
        await { rows.scrollToPosition(3); idle(); shows(rows, "- TZS 4,000") }
        assertTrue(shows(rows, moveMoney.getString(R.string.transaction_details_transaction_amount_sent)) && shows(rows, "- TZS 4,000"))
        moveMoney.requireView().findViewById<View>(R.id.buttonReverseTransaction).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        await { moveMoney.childFragmentManager.fragments.any { it is MoveMoneyReversalDoneFragment } }
        assertTrue(shows(moveMoney.requireView(), moveMoney.getString(R.string.reverse_transaction_completed)))
        assertTrue(MoveMoney.gateway.state.transactions.first().reversed)
        assertEquals(0, BigDecimal("150000").compareTo(MoveMoney.gateway.state.balanceOf("255700000001", "TZS")))
        assertEquals(0, BigDecimal.ZERO.compareTo(MoveMoney.gateway.state.balanceOf("255700000002", "TZS")))
    }
}
