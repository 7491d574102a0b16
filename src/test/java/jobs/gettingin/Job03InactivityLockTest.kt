package jobs.gettingin

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import app.config.AppConfig
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import java.time.Duration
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

/**
 * Job 3: idle past the inactivity limit on the dashboard, the app opens its PIN pad for the inactivity check;
 * the right PIN hands RESULT_OK back and the dashboard stays; left in the background beyond the limit, coming
 * back locks it again.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job03InactivityLockTest {

    @Test
    fun idleDashboardLocksToThePinPadAndUnlocksWithIt() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            val app = StartHost.application()
            val dashboard = StartHost.onboard(gateway, app)
            val screen = StartHost.showingController()
            val limit = Duration.ofMillis(AppConfig.getIntValue("TIMEOUT_INACTIVITY").toLong())

            shadowOf(Looper.getMainLooper()).idleFor(limit.plusSeconds(1))
            val pad = StartHost.follow(gateway, app, until = { it is PinPadActivity })
            assertTrue(pad.intent.getBooleanExtra("isInactivity", false))
            assertEquals(app.getString(R.string.inactivity_pin_pad_title), pad.findViewById<TextView>(R.id.pinPadTitle).text.toString())
            screen.pause().stop()

            StartHost.typePin(pad, "1357")
            StartHost.follow(gateway, app, until = { pad.isFinishing })
            assertEquals(Activity.RESULT_OK, shadowOf(pad).resultCode)
            screen.restart()
            shadowOf(dashboard).receiveResult(pad.intent, shadowOf(pad).resultCode, shadowOf(pad).resultIntent)
            screen.resume()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(dashboard.isFinishing)

            screen.pause().stop()
            shadowOf(Looper.getMainLooper()).idleFor(limit.plusMinutes(1))
            screen.restart()
            val again = StartHost.follow(gateway, app, until = { it is PinPadActivity && it !== pad })
            assertTrue(again.intent.getBooleanExtra("isInactivity", false))
        } finally {
            gateway.stop()
        }
    }
}
