package jobs.movemoney2

import android.view.View
import android.widget.EditText
import app.dashboard.movemoney.MoveMoneyDoneFragment
import com.ixvoza.mpesa.R
import jobs.movemoney2.MoveMoney2.await
import jobs.movemoney2.MoveMoney2.confirmWithPin
import jobs.movemoney2.MoveMoney2.fragments
import jobs.movemoney2.MoveMoney2.gateway
import jobs.movemoney2.MoveMoney2.idle
import jobs.movemoney2.MoveMoney2.shows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import stubs.gateway.GatewayState

/**
 * Job 27: pay electricity (Luku). From the home card the customer enters the meter number and the
 * amount, the confirmation shows the gateway's quote for the electricity company, the PIN confirms,
 * the gateway pays the company with the meter number as the bill reference and the done screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job27BillsTest {

    @Test
    fun payElectricityForAMeter() {
        try {
            val moveMoney = MoveMoney2.open("LUKU") {
                it.state.addOrganisation("668800", "Electricity", GatewayState.Kind.PAY_BILL)
            }
            val view = moveMoney.requireView()
            view.findViewById<EditText>(R.id.send_to_input_text).setText("54321098765")
            view.findViewById<EditText>(R.id.input_amount_value).setText("2000")
            idle()
            view.findViewById<View>(R.id.buttonNext).performClick()
            await { shows(view, "Electricity") }
            view.findViewById<View>(R.id.buttonPayNow).performClick()
            idle()
            confirmWithPin()
            await { fragments(moveMoney).any { it is MoveMoneyDoneFragment } }

            assertTrue(fragments(moveMoney).any { it is MoveMoneyDoneFragment })
            val paid = gateway.state.transactions.single()
            assertEquals("668800", paid.receiver)
            assertEquals("54321098765", paid.billReference)
            assertEquals("2000.00", gateway.state.organisations["668800"]!!.balances["TZS"]!!.setScale(2).toPlainString())
        } finally {
            gateway.stop()
        }
    }
}
