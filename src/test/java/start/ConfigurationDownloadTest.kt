package start

import android.os.Looper
import app.storage.HybridStorageManager
import app.startup.AppState
import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.ui.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Behind the APK tamper check: once the start-up procedures have passed, the controller fetches the SMS
 * whitelist and the configuration from the gateway, stores them and the splash screen routes a fresh
 * install to onboarding.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class ConfigurationDownloadTest {

    @Test
    fun passedProceduresDownloadTheConfigurationAndRouteToOnboarding() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        gateway.state.configContent = """{"translations":[],"actionItems":{"version":1,"data":[
            {"priority":1,"nameKey":"send","data":{"type":"NATIVE","flow":"PAY_PERSON"}}]}}"""
        try {
            val app = StartHost.application()
            assertEquals(OnboardingActivity::class.java, StartHost.launch(gateway, app).javaClass)
            // Read back from the database by a fresh storage object, so nothing comes from a cache.
            val stored = HybridStorageManager(app, false)
            assertEquals(listOf("WALLET"), stored.getSwlList())
            assertEquals("send", stored.getActionListItems().single().nameKey)
        } finally {
            gateway.stop()
        }
    }
}
