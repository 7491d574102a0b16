package start

import com.ixvoza.mpesa.v2.ui.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The start command's path: a fresh install is routed from the splash screen to onboarding. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class StartupRoutingTest {

    @Test
    fun freshInstallEndsOnOnboarding() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            val last = StartHost.run(gateway, StartHost.application(), { println(it) })
            assertEquals(OnboardingActivity::class.java, last.javaClass)
        } finally {
            gateway.stop()
        }
    }
}
