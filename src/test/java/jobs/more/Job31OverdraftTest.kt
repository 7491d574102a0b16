package jobs.more

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import app.dashboard.movemoney.MoveMoneyDoneFragment
import app.dashboard.movemoney.MoveMoneyFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.overdraft.OverdraftActivationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost
import java.math.BigDecimal

/**
 * Job 31: overdraft. The customer sends more than the balance; the gateway's quote offers the
 * overdraft the customer has not taken yet, so the confirmation offers to sign up. Signing up
 * (information, terms, done) returns to the payment; with the PIN the gateway lends the shortfall,
 * opts the customer in and moves the money.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job31OverdraftTest {

    @Test
    fun aPaymentBeyondTheBalanceOptsInToTheOverdraftAndPaysWithIt() {
        val dashboard = More.loggedIn {
            it.state.customers["255700000001"]!!.balances.remove("USD")
            it.state.addCustomer("255700000002", "2468", "1991-01-01", "en", "Juma", "Said")
            it.state.setBalance("255700000002", "TZS", "1000.00")
            it.state.customers["255700000002"]!!.network = "VODACOM"
            it.state.overdraftLimits["255700000001"] = BigDecimal("100000")
            it.state.configContent = """{"translations":[],"actionItems":{"version":1,"data":[
                {"priority":1,"nameKey":"send","data":{"type":"NATIVE","flow":"PAY_PERSON"}}]}}"""
        }
        try {
            dashboard.findViewById<View>(R.id.homeCard0).performClick()
            More.idle()
            val moveMoney = dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_content) as MoveMoneyFragment
            moveMoney.requireView().findViewById<EditText>(R.id.send_to_input_text).setText("255700000002")
            moveMoney.requireView().findViewById<EditText>(R.id.input_amount_value).setText("200000")  // balance 150,000
            More.idle()
            moveMoney.requireView().findViewById<View>(R.id.buttonNext).performClick()
            val signUp = dashboard.getString(R.string.overdraft_payment_info_not_registered_action_title)
            val pay = More.await(10_000) {
                moveMoney.view?.findViewById<TextView>(R.id.buttonPayNow)?.takeIf { it.text == signUp && it.isEnabled }
            } ?: throw AssertionError("the confirmation offers no overdraft sign-up")
            assertTrue(moveMoney.requireView().findViewById<View>(R.id.confirmationFootNoteText).isShown)
            pay.performClick()
            More.idle()

            val optIn = shadowOf(dashboard).nextStartedActivityForResult
            assertEquals(OverdraftActivationActivity::class.java.name, optIn.intent.component?.className)
            val activation = StartHost.start(optIn.intent)
            activation.findViewById<View>(R.id.buttonSecondary).performClick()  // information: sign up
            More.idle()
            val terms = activation.findViewById<WebView>(R.id.webview)
            assertFalse(activation.findViewById<View>(R.id.acceptButton).isEnabled) // until the page has loaded
            shadowOf(terms).webChromeClient.onProgressChanged(terms, 100)
            activation.findViewById<View>(R.id.acceptButton).performClick()  // terms: accept
            More.idle()
            activation.findViewById<View>(R.id.buttonSecondary).performClick()  // done: continue
            More.idle()
            assertTrue(activation.isFinishing)
            shadowOf(dashboard).receiveResult(optIn.intent, shadowOf(activation).resultCode, shadowOf(activation).resultIntent)
            More.idle()
            More.confirmPin(dashboard)
            assertTrue(More.await(10_000) { More.fragments(dashboard).any { it is MoveMoneyDoneFragment }.takeIf { it } } == true)

            val state = More.gateway.state
            assertEquals("201000.00", state.balanceOf("255700000002", "TZS").toString())
            // the balance is spent and the overdraft lends the rest: 50,000 and the 2,010 charge
            assertEquals("0.00 52010.00", "${state.balanceOf("255700000001", "TZS")} ${state.overdraftUsed["255700000001"]}")
            assertTrue(state.overdraftOptedIn.contains("255700000001"))
        } finally {
            More.gateway.stop()
        }
    }
}
