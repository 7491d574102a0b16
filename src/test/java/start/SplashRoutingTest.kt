package start

import android.os.Looper
import app.splashscreen.dialogs.SplashscreenStateObserver
import app.startup.AppState
import com.ixvoza.mpesa.v2.ui.onboarding.OnboardingActivity
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Routing behind the APK tamper check: once start-up is ready, a fresh install goes to onboarding. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class SplashRoutingTest {

    @Test
    fun readyStateRoutesAFreshInstallToOnboarding() {
        StartHost.phoneBuild()
        val app = StartHost.application()
        val splash = Robolectric.buildActivity(SplashscreenActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        SplashscreenStateObserver(splash).onChanged(AppState.Ready)
        var next = shadowOf(app).nextStartedActivity
        while (next != null && next.component == null) next = shadowOf(app).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, next.component!!.className)
    }
}
