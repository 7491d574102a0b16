package start

import android.os.Looper
import app.splashscreen.dialogs.SplashscreenStateObserver
import app.manager.AppManager
import app.startup.AppState
import com.ixvoza.mpesa.v2.ui.onboarding.OnboardingActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Routing behind the APK tamper check: once start-up is ready, a fresh install goes to onboarding, and a
 * registered device without a login session to the PIN pad.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class SplashRoutingTest {

    @After
    fun tearDown() = GlobalContext.stopKoin()

    @Test
    fun readyStateRoutesAFreshInstallToOnboarding() {
        assertEquals(OnboardingActivity::class.java.name, routeWhenReady {})
    }

    @Test
    fun readyStateRoutesARegisteredDeviceWithoutSessionToThePinPad() {
        assertEquals(PinPadActivity::class.java.name, routeWhenReady { AppManager.getInstance().userSession.setSessionStatus(true) })
    }

    private fun routeWhenReady(device: () -> Unit): String {
        StartHost.phoneBuild()
        val app = StartHost.application()
        val splash = Robolectric.buildActivity(SplashscreenActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        device()
        SplashscreenStateObserver(splash).onChanged(AppState.Ready)
        var next = shadowOf(app).nextStartedActivity
        while (next != null && next.component == null) next = shadowOf(app).nextStartedActivity
        return next.component!!.className
    }
}
