package jobs.movemoney2

import android.view.View
import android.widget.EditText
import app.dashboard.movemoney.MoveMoneyConfirmationFragment
import app.dashboard.movemoney.MoveMoneyDoneFragment
import com.ixvoza.mpesa.R
import jobs.movemoney2.MoveMoney2.await
import jobs.movemoney2.MoveMoney2.confirmWithPin
import jobs.movemoney2.MoveMoney2.fragments
import jobs.movemoney2.MoveMoney2.gateway
import jobs.movemoney2.MoveMoney2.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import stubs.gateway.GatewayState

/**
 * Job 24: buy airtime. The home card opens the airtime form with the customer's own number; the
 * customer types another number and an amount, confirms with the PIN, the gateway's airtime service
 * recharges that number and the done screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job24AirtimeTest {

    @Test
    fun buyAirtimeForAnotherNumber() {
        try {
            val moveMoney = MoveMoney2.open("TOP_UP") {
                it.state.addCustomer("255700000002", "2468", "1991-01-01", "en", "Juma", "Said")
                it.state.addOrganisation("747576", "Airtime", GatewayState.Kind.BUY_AIRTIME)
            }
            val view = moveMoney.requireView()
            val number = view.findViewById<EditText>(R.id.send_to_input_text)
            // the form starts with the customer's own number
            assertEquals("255700000001", number.text.toString())
            number.setText("255700000002")
            view.findViewById<EditText>(R.id.input_amount_value).setText("1000")
            idle()
            view.findViewById<View>(R.id.buttonNext).performClick()
            await { fragments(moveMoney).any { it is MoveMoneyConfirmationFragment } }
            view.findViewById<View>(R.id.buttonPayNow).performClick()
            idle()
            confirmWithPin()
            await { fragments(moveMoney).any { it is MoveMoneyDoneFragment } }

            assertTrue(fragments(moveMoney).any { it is MoveMoneyDoneFragment })
            assertEquals("1000", gateway.state.customers["255700000002"]!!.airtime.toPlainString())
            assertEquals("0", gateway.state.customers["255700000001"]!!.airtime.toPlainString())
            assertTrue(gateway.state.balanceOf("255700000001", "TZS") <= java.math.BigDecimal("149000.00"))
        } finally {
            gateway.stop()
        }
    }
}
