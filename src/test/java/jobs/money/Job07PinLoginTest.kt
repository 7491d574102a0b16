package jobs.money

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.Assert.assertEquals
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
 * Job 7: PIN login. The customer types the PIN on the PIN pad; the app opens its secure HTTPS session with
 * the gateway stand-in (key exchange), sends the encrypted balance query carrying the PIN, and the result
 * comes back by push; the right PIN opens the dashboard.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job07PinLoginTest {

    @Test
    fun rightPinOnThePinPadOpensTheDashboard() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            val app = StartHost.application()
            StartHost.runOnFastConnection(gateway, app)
            StartHost.firebaseToken()

            type(openPinPad(app), R.id.keypad_button_1, R.id.keypad_button_3, R.id.keypad_button_5, R.id.keypad_button_7)
            assertEquals(DashboardActivity::class.java.name, awaitNextActivity(gateway, app))
        } finally {
            gateway.stop()
        }
    }

    private fun type(pad: Activity, vararg digits: Int) {
        for (digit in digits) {
            pad.findViewById<android.view.View>(digit).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun openPinPad(app: Application): Activity =
            Robolectric.buildActivity(PinPadActivity::class.java, PinPadActivity.createIntent(app)).setup().get()

    /** Hands the gateway's pushes to the app until it starts another screen. */
    private fun awaitNextActivity(gateway: GatewayStandIn, app: Application): String? {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            gateway.pushes.poll()?.let { StartHost.deliver(it) }
            val next = shadowOf(app).nextStartedActivity
            if (next?.component != null) return next.component!!.className
            Thread.sleep(50)
        }
        return null
    }
}
