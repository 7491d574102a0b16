package jobs.gettingin

import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.onboarding.LanguageFragment
import app.onboarding.OobeFragment
import app.onboarding.RegistrationSelectionFragment
import app.onboarding.TermsAndConditionsFragment
import app.onboarding.VisitAgentFragment
import app.onboarding.WelcomeFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.onboarding.OnboardingActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import android.app.Activity
import android.telephony.SmsManager
import android.telephony.TelephonyManager
import app.protocol.request.MsisdnAssociationRequest
import app.sms.securechannel.SmsSession
import app.util2.AppUtils
import start.StartHost
import app.manager.AppManager
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 4: onboarding on a home-network SIM. Language, welcome, the three OOBE pages, the SMS permission, then
 * terms and the PIN pad for a returning user, or the registration choice for a new one. A SIM that hides
 * its number has it found by SMS association (the gateway learns the sender; the app polls for it).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job04OnboardingTest {

    @After
    fun tearDown() = GettingIn.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shown(activity: FragmentActivity) =
            activity.supportFragmentManager.findFragmentById(R.id.fragmentContent)!!.javaClass

    private fun tap(activity: FragmentActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** From the language screen through the OOBE pages, allowing the SMS permissions when asked. */
    private fun throughOobe(controller: ActivityController<OnboardingActivity>, userButton: Int): OnboardingActivity {
        idle()
        assertEquals(LanguageFragment::class.java, shown(controller.get()))
        tap(controller.get(), R.id.continueButton)
        // The chosen language recreates the screen; the new one shows the welcome step.
        val screen = controller.get()
        StartHost.homeSim(screen)
        assertEquals(WelcomeFragment::class.java, shown(screen))
        tap(screen, userButton)
        assertEquals(OobeFragment::class.java, shown(screen))
        repeat(3) { tap(screen, R.id.continueButton) }
        val asked = shadowOf(screen).lastRequestedPermission
        assertArrayEquals(arrayOf(android.Manifest.permission.SEND_SMS, android.Manifest.permission.RECEIVE_SMS),
                asked.requestedPermissions)
        shadowOf(screen.application).grantPermissions(*asked.requestedPermissions)
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2))
        idle()
        return screen
    }

    @Test
    fun returningUserAcceptsTermsAndReachesThePinPad() {
        val app = GettingIn.start(withGateway = true)
        val screen = throughOobe(Robolectric.buildActivity(OnboardingActivity::class.java).setup(), R.id.returningUserButton)

        assertEquals(TermsAndConditionsFragment::class.java, shown(screen))
        val page = screen.findViewById<WebView>(R.id.webview)
        shadowOf(page).webChromeClient.onProgressChanged(page, 100)
        tap(screen, R.id.acceptButton)
        // The number the start-up read from the SIM identifies the user: the PIN pad opens.
        // The number lookup runs in the background; wait for it as the user would (bounded).
        var next = shadowOf(app).nextStartedActivity
        val end = System.currentTimeMillis() + 10_000
        while ((next == null || next.component == null) && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle()
            next = shadowOf(app).nextStartedActivity
        }
        assertEquals(PinPadActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun returningUserWhoseSimHidesItsNumberIsFoundBySms() {
        // a SIM that does not tell its number
        val app = GettingIn.start(withGateway = true) { shadowOf(it.getSystemService(TelephonyManager::class.java)).setLine1Number(null) }
        AppManager.getInstance().userSession.setSwlList(listOf("WALLET"))  // the whitelist fetched at start-up
        StartHost.firebaseToken()
        val screen = throughOobe(Robolectric.buildActivity(OnboardingActivity::class.java).setup(), R.id.returningUserButton)
        val page = screen.findViewById<WebView>(R.id.webview)
        shadowOf(page).webChromeClient.onProgressChanged(page, 100)
        tap(screen, R.id.acceptButton)
        // the app texts its association request to the gateway, which learns the sender's number
        val sms = shadowOf(SmsManager.getDefault())
        var end = System.currentTimeMillis() + 10_000
        while (sms.lastSentDataMessageParams == null && System.currentTimeMillis() < end) { Thread.sleep(50); idle() }
        val sent = sms.lastSentDataMessageParams
        assertEquals("WALLET", sent.destinationAddress)
        val association = SmsSession("gateway").parseMessage(sent.data) as MsisdnAssociationRequest
        GettingIn.gateway!!.state.smsRequestReceived(AppUtils.bytesToHex(association.sessionId), "255700000001")
        sent.sentIntent.send(app, Activity.RESULT_OK, null)
        var next = shadowOf(app).nextStartedActivity
        end = System.currentTimeMillis() + 20_000
        while ((next == null || next.component == null) && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle()
            next = shadowOf(app).nextStartedActivity
        }
        // the app polled the gateway for the number, keeps it and asks for the PIN
        assertEquals(PinPadActivity::class.java.name, next.component!!.className)
        assertEquals("255700000001", AppManager.getInstance().userSession.getIdentifier())
    }

    @Test
    fun newUserWithoutAnAccountIsSentToAnAgent() {
        GettingIn.start(withGateway = true)
        val screen = throughOobe(Robolectric.buildActivity(OnboardingActivity::class.java).setup(), R.id.newUserButton)

        assertEquals(RegistrationSelectionFragment::class.java, shown(screen))
        tap(screen, R.id.buttonSecondary)
        assertEquals(VisitAgentFragment::class.java, shown(screen))
        tap(screen, R.id.okButton)
        assertEquals(WelcomeFragment::class.java, shown(screen))
    }
}
