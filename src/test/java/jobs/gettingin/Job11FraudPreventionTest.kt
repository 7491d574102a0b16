package jobs.gettingin

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.fraud.ui.FraudCodeFragment
import app.fraud.ui.FraudTrustedFragment
import app.fraud.ui.FraudWaitingFragment
import app.manager.AppManager
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.fraudprevention.FraudPreventionActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import app.handlers.StartupProcedure
import app.splashscreen.dialogs.SplashscreenStateObserver
import app.startup.AppState
import app.fcm.FcmTokenListener
import com.google.firebase.iid.InstanceIdResult
import start.StartHost
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Job 11: the fraud-prevention lock shows the screen for its state; a verified device goes on to the PIN pad. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job11FraudPreventionTest {

    @After
    fun tearDown() = GettingIn.stop()

    private fun open(state: String): FraudPreventionActivity {
        val intent = Intent(GettingIn.app(), FraudPreventionActivity::class.java).putExtra("fraud_state", state)
        val screen = Robolectric.buildActivity(FraudPreventionActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    private fun shown(activity: FragmentActivity) =
            activity.supportFragmentManager.findFragmentById(R.id.fragmentContent)!!.javaClass

    @Test
    fun lockScreensFollowTheFraudState() {
        val app = GettingIn.start()
        AppManager.getInstance().userSession.setIdentifier("255700000001")

        // Locked after a SIM change: the user waits; back leaves the app rather than the lock.
        val waiting = open("WAITING_OTP")
        assertEquals(FraudWaitingFragment::class.java, shown(waiting))
        waiting.onBackPressed()
        assertTrue(waiting.isFinishing)

        // The wait is over: the code sent by SMS can be entered, submit only once it has four digits.
        val code = open("VALIDATE_OTP")
        assertEquals(FraudCodeFragment::class.java, shown(code))
        assertEquals(app.getString(R.string.fraud_code_sms_message, "0001"),
                code.findViewById<TextView>(R.id.codeMessage).text.toString())
        val submit = code.supportFragmentManager.findFragmentById(R.id.fragmentContent)!!.requireView()
                .findViewById<TextView>(R.id.buttonPrimary)
        val field = code.supportFragmentManager.findFragmentById(R.id.fragmentContent)!!.requireView()
                .findViewById<EditText>(R.id.pinET)
        field.setText("123")
        assertFalse(submit.isEnabled)
        field.setText("1234")
        assertTrue(submit.isEnabled)

        // Verified: Continue opens the PIN pad and closes the lock.
        val trusted = open("TRUSTED")
        assertEquals(FraudTrustedFragment::class.java, shown(trusted))
        assertEquals(app.getString(R.string.fraud_trusted_title), trusted.findViewById<TextView>(R.id.infoTitle).text.toString())
        trusted.findViewById<TextView>(R.id.buttonPrimary).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PinPadActivity::class.java.name, shadowOf(trusted).nextStartedActivity.component!!.className)
        assertTrue(trusted.isFinishing)
    }

    /** The start-up's fraud step sends a locked device to the lock screen: waiting first, code entry once the delay passed. */
    @Test
    fun startUpShowsTheLockUntilTheCodeDelayHasPassed() {
        val app = GettingIn.start()
        val storage = AppManager.getInstance().userSession
        storage.setActive(false)
        storage.saveSetting("fpds", "WAITING_OTP")
        storage.saveSetting("fpupt", (System.currentTimeMillis() + 600_000).toString())
        fun lockStateAtStartUp(): String {
            val result = runBlocking { StartupProcedure.FRAUD_PREVENTION.doProcedure(app) }
            val splash = Robolectric.buildActivity(SplashscreenActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            SplashscreenStateObserver(splash).onChanged(AppState.StartupProceduresError(result))
            var next = shadowOf(app).nextStartedActivity
            while (next != null && next.component?.className != FraudPreventionActivity::class.java.name)
                next = shadowOf(app).nextStartedActivity
            return next!!.getStringExtra("fraud_state")!!
        }

        assertEquals("WAITING_OTP", lockStateAtStartUp())
        storage.saveSetting("fpupt", (System.currentTimeMillis() - 1_000).toString())
        assertEquals("VALIDATE_OTP", lockStateAtStartUp())
    }

    /** The code from the SMS is accepted by the gateway: the lock closes and the PIN pad opens. */
    @Test
    fun rightCodeUnlocksTheDevice() {
        val app = GettingIn.start(withGateway = true)
        val gateway = GettingIn.gateway!!
        AppManager.getInstance().userSession.setIdentifier("255700000001")
        // Firebase answers the app's token request
        FcmTokenListener.onSuccess(object : InstanceIdResult {
            override fun getId() = "installation-1"
            override fun getToken() = "device-token-1"
        })
        gateway.state.customers["255700000001"]!!.apply { otp = "4821"; deviceStatus = "WAITING_OTP" }

        val code = open("VALIDATE_OTP")
        val page = code.supportFragmentManager.findFragmentById(R.id.fragmentContent)!!.requireView()
        page.findViewById<EditText>(R.id.pinET).setText("4821")
        page.findViewById<TextView>(R.id.buttonPrimary).performClick()
        val end = System.currentTimeMillis() + 30_000
        var next: android.content.Intent? = null
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            gateway.pushes.poll()?.let { StartHost.deliver(it) }
            next = shadowOf(app).nextStartedActivity
            Thread.sleep(50)
        }
        assertEquals(PinPadActivity::class.java.name, next?.component?.className)
        assertTrue(code.isFinishing)
    }
}
