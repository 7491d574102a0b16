package jobs.movemoney

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost

/**
 * Job 18, beyond the balance: the gateway refuses a send larger than the balance (no overdraft limit);
 * the app shows its insufficient-funds error screen and no money moves.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job18InsufficientFundsTest {

    @Test
    fun sendingMoreThanTheBalanceShowsTheInsufficientFundsScreen() {
        val moveMoney = MoveMoney.open(listOf("PAY_PERSON")) {
            it.state.addCustomer("255700000002", "2468", "1991-01-01", "en", "Juma", "Said")
            it.state.customers["255700000002"]!!.network = "VODACOM"
        }
        try {
            moveMoney.requireView().findViewById<EditText>(R.id.send_to_input_text).setText("255700000002")
            moveMoney.requireView().findViewById<EditText>(R.id.input_amount_value).setText("500000")
            MoveMoney.idle()
            moveMoney.requireView().findViewById<View>(R.id.buttonNext).performClick()
            MoveMoney.await { MoveMoney.shows(moveMoney.requireView(), "Juma Said") }
            moveMoney.requireView().findViewById<View>(R.id.buttonPayNow).performClick()
            MoveMoney.idle()
            MoveMoney.confirmWithPin()
            var next: Intent? = null
            MoveMoney.await { next = shadowOf(MoveMoney.dashboard).nextStartedActivity; next != null }
            val error = StartHost.start(next!!)
            MoveMoney.idle()

            assertEquals(ErrorActivity::class.java, error.javaClass)
            assertTrue(MoveMoney.shows(error.window.decorView, "Insufficient funds"))
            assertEquals("150000.00", MoveMoney.gateway.state.balanceOf("255700000001", "TZS").toString())
        } finally {
            MoveMoney.gateway.stop()
        }
    }
}
