package start

import app.startup.AppState
import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog

/**
 * The start command's path. The host's APK is not signed with the store's certificate, so the start-up
 * checks end at the APK tamper check, which stays in force; routing is tested behind it.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class StartupRoutingTest {

    @Test
    fun startPassesTheEarlierChecksAndStopsAtTheApkTamperCheck() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            val last = StartHost.run(gateway, StartHost.application(), { println(it) }, quietMillis = 3_000)
            assertEquals(SplashscreenActivity::class.java, last.javaClass)
            val state = MPesaApplication.getInstance().applicationController.appState
            assertEquals("APK is tampered", (state as AppState.StartupProceduresError).startupError.type)
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
        } finally {
            gateway.stop()
        }
    }
}
