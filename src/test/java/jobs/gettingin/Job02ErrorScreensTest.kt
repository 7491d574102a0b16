package jobs.gettingin

import android.widget.TextView
import app.startup.AppState
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.onboarding.OnboardingActivity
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
 * Job 2: with the wallet service down at start-up, the app opens its service-disabled error screen for a
 * result; Try again keeps it while the service is down; once it is back the screen hands result code 2 to
 * the splash screen, which runs the start-up again and goes on to onboarding.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job02ErrorScreensTest {

    @Test
    fun serviceDownAtStartShowsTheErrorScreenUntilItIsBack() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        gateway.state.serviceDisabled = true
        try {
            val app = StartHost.application()
            val splash = StartHost.run(gateway, app, {})
            StartHost.behindTamperCheck(app)
            val error = StartHost.follow(gateway, app, until = { it is ErrorActivity })
            assertEquals(app.getString(R.string.error_screen_mpesa_disabled_title),
                    error.findViewById<TextView>(R.id.infoTitle).text.toString())

            StartHost.tap(R.id.buttonPrimary)
            StartHost.follow(gateway, app)
            assertFalse(error.isFinishing)

            gateway.state.serviceDisabled = false
            StartHost.tap(R.id.buttonPrimary)
            StartHost.follow(gateway, app, until = { error.isFinishing })
            assertEquals(2, shadowOf(error).resultCode)
            shadowOf(splash).receiveResult(error.intent, shadowOf(error).resultCode, shadowOf(error).resultIntent)
            StartHost.follow(gateway, app, until = {
                MPesaApplication.getInstance().applicationController.appState is AppState.StartupProceduresError })
            StartHost.behindTamperCheck(app)
            assertTrue(StartHost.follow(gateway, app) is OnboardingActivity)
        } finally {
            gateway.stop()
        }
    }
}
