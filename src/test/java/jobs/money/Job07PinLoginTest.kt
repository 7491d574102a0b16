package jobs.money

import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost

/**
 * Job 7: PIN login. A registered phone launched from the launcher goes to the PIN pad; the customer types the
 * PIN, the app opens its secure HTTPS session with the gateway stand-in (key exchange), sends the encrypted
 * balance query carrying the PIN, the result comes back by push and the dashboard opens.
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
            StartHost.onboard(gateway, app)
            val pad = StartHost.relaunch(gateway, app)
            assertEquals(PinPadActivity::class.java, pad.javaClass)
            StartHost.typePin(pad, "1357")

            assertEquals(DashboardActivity::class.java, StartHost.follow(gateway, app, until = { it is DashboardActivity }).javaClass)
        } finally {
            gateway.stop()
        }
    }
}
