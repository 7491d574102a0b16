package jobs.movemoney

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.dashboard.movemoney.MoveMoneyDoneFragment
import app.dashboard.movemoney.MoveMoneyFragment
import app.startup.AppState
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost
import stubs.gateway.GatewayStandIn

/**
 * Job 18: send money to a phone number. From the home card the customer fills in the number and
 * amount, gets the gateway's quote on the confirmation screen, confirms with the PIN, the gateway
 * moves the money and the done screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job18SendMoneyTest {

    private lateinit var gateway: GatewayStandIn

    @Test
    fun sendMoneyFromTheHomeCardLowersTheSendersBalance() {
        StartHost.phoneBuild()
        gateway = StartHost.startGateway()
        try {
            gateway.state.customers["255700000001"]!!.balances.remove("USD")
            gateway.state.addCustomer("255700000002", "2468", "1991-01-01", "en", "Juma", "Said")
            gateway.state.setBalance("255700000002", "TZS", "1000.00")
            gateway.state.customers["255700000002"]!!.network = "VODACOM"
            gateway.state.configContent = """{"translations":[],"actionItems":{"version":1,"data":[
                {"priority":1,"nameKey":"send","data":{"type":"NATIVE","flow":"PAY_PERSON"}}]}}"""
            val app = StartHost.application()
            StartHost.runOnFastConnection(gateway, app)
            // behind the APK tamper check: the start-up procedures passed, the configuration is downloaded
            val controller = MPesaApplication.getInstance().applicationController
            controller.onProceed()
            await { controller.appState is AppState.Ready }
            idle() // the start's routing reaches the main thread
            while (shadowOf(app).nextStartedActivity != null) continue
            StartHost.firebaseToken()
            pin(Robolectric.buildActivity(PinPadActivity::class.java, PinPadActivity.createIntent(app)).setup().get())
            var next: android.content.Intent? = null
            await { next = shadowOf(app).nextStartedActivity; next != null }
            val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, next).setup().get()
            idle()

            dashboard.findViewById<View>(R.id.homeCard0).performClick()
            idle()
            val moveMoney = dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_content) as MoveMoneyFragment
            moveMoney.requireView().findViewById<EditText>(R.id.send_to_input_text).setText("255700000002")
            moveMoney.requireView().findViewById<EditText>(R.id.input_amount_value).setText("5000")
            idle()
            moveMoney.requireView().findViewById<View>(R.id.buttonNext).performClick()
            // the confirmation screen shows the gateway's quote: the receiver's name
            await { shows(moveMoney.requireView(), "Juma Said") }
            moveMoney.requireView().findViewById<View>(R.id.buttonPayNow).performClick()
            idle()
            val pinRequest = shadowOf(app).nextStartedActivity
            val pad = Robolectric.buildActivity(PinPadActivity::class.java, pinRequest).setup().get()
            pin(pad)
            await { pad.isFinishing }
            shadowOf(dashboard).receiveResult(pinRequest, shadowOf(pad).resultCode, shadowOf(pad).resultIntent)
            await { moveMoney.childFragmentManager.fragments.any { it is MoveMoneyDoneFragment } }

            assertTrue(moveMoney.childFragmentManager.fragments.any { it is MoveMoneyDoneFragment })

            assertEquals("6000.00", gateway.state.balanceOf("255700000002", "TZS").toString())
            assertTrue(gateway.state.balanceOf("255700000001", "TZS") < java.math.BigDecimal("145000.00"))
        } finally {
            gateway.stop()
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Hands the gateway's pushes to the app until [done] (at most 20 s). */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end && !done()) {
            idle()
            gateway.pushes.poll()?.let { StartHost.deliver(it) }
            Thread.sleep(50)
        }
    }

    private fun shows(view: View, text: String): Boolean = when (view) {
        is android.widget.TextView -> view.text.toString().contains(text)
        is android.view.ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    private fun pin(pad: Activity) {
        for (digit in listOf(R.id.keypad_button_1, R.id.keypad_button_3, R.id.keypad_button_5, R.id.keypad_button_7)) {
            pad.findViewById<View>(digit).performClick()
            idle()
        }
    }
}
