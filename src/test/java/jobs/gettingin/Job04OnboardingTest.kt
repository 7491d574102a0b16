package jobs.gettingin

import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.onboarding.RegistrationSelectionFragment
import app.onboarding.SmsPermissionFragment
import app.onboarding.VisitAgentFragment
import app.onboarding.WelcomeFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost

/**
 * Job 4: onboarding from the launcher on a home-network SIM: language, welcome, the three pages and the SMS
 * permission; a customer who first says "new" sees the registration choice and, not registered, is sent to an
 * agent; back on the welcome step as a returning customer, the pages, terms and the PIN pad log in.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job04OnboardingTest {

    @Test
    fun customerWhoFirstLooksAtNotRegisteredComesBackAndLogsIn() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            val app = StartHost.application()
            fun shown() = (StartHost.showing() as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragmentContent)!!.javaClass
            StartHost.newUser(gateway, app)
            assertEquals(RegistrationSelectionFragment::class.java, shown())
            StartHost.tap(R.id.buttonSecondary) // not registered
            assertEquals(VisitAgentFragment::class.java, shown())
            StartHost.tap(R.id.okButton)
            assertEquals(WelcomeFragment::class.java, shown())

            StartHost.tap(R.id.returningUserButton)
            repeat(3) { StartHost.tap(R.id.continueButton) }
            val page = StartHost.showing().findViewById<WebView>(R.id.webview)
            assertFalse(StartHost.showing().findViewById<View>(R.id.acceptButton).isEnabled) // until the page has loaded
            shadowOf(page).webChromeClient.onProgressChanged(page, 100)
            StartHost.tap(R.id.acceptButton)
            StartHost.typePin(StartHost.follow(gateway, app, until = { it is PinPadActivity }), "1357")
            assertEquals(DashboardActivity::class.java, StartHost.follow(gateway, app, until = { it is DashboardActivity }).javaClass)
        } finally {
            gateway.stop()
        }
    }
}

/**
 * Job 4, the SMS permission refused at first: a returning customer allows it in the phone's settings and comes
 * back to the terms; accepting them starts the number lookup, and the app waits for it and asks for the PIN.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job04SmsAllowedLaterTest {

    @Test
    fun customerWhoAllowsSmsInSettingsGetsPastTheTerms() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            val app = StartHost.application()
            fun shown() = (StartHost.showing() as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragmentContent)!!.javaClass
            StartHost.fastConnection(app)
            StartHost.launch(gateway, app)
            StartHost.tap(R.id.continueButton) // language
            StartHost.tap(R.id.returningUserButton)
            repeat(3) { StartHost.tap(R.id.continueButton) } // the last page asks for the SMS permissions
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).nextStartedActivity.action)
            val asked = shadowOf(StartHost.showing()).lastRequestedPermission
            StartHost.showing().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            StartHost.follow(gateway, app, until = { shown() == SmsPermissionFragment::class.java })
            StartHost.tap(R.id.buttonPrimary) // allow: the app opens its page in the phone's settings
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
            shadowOf(app).grantPermissions(*asked.requestedPermissions)
            StartHost.showingController().pause().stop().restart().resume() // back in the app
            val page = StartHost.follow(gateway, app, until = { it.findViewById<WebView>(R.id.webview) != null }).findViewById<WebView>(R.id.webview)
            shadowOf(page).webChromeClient.onProgressChanged(page, 100)
            StartHost.tap(R.id.acceptButton)
            StartHost.firebaseToken()
            assertEquals(PinPadActivity::class.java, StartHost.follow(gateway, app, until = { it is PinPadActivity }).javaClass)
        } finally {
            gateway.stop()
        }
    }
}
