package start

import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Routing of a later start: once the customer has logged in, the phone is registered, and a launch from the
 * launcher after the session has ended goes to the PIN pad (not onboarding again).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class SplashRoutingTest {

    @Test
    fun aLaunchAfterALoginGoesToThePinPad() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            val app = StartHost.application()
            StartHost.onboard(gateway, app)
            val pad = StartHost.relaunch(gateway, app)
            assertEquals(PinPadActivity::class.java, pad.javaClass)
            assertFalse(pad.intent.getBooleanExtra("isInactivity", false))
        } finally {
            gateway.stop()
        }
    }
}
