package jobs.gettingin

import android.content.Context
import android.os.Looper
import android.telephony.TelephonyManager
import android.widget.EditText
import android.widget.TextView
import app.fraud.ui.FraudCodeFragment
import app.fraud.ui.FraudWaitingFragment
import app.manager.AppManager
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.fraudprevention.FraudPreventionActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import java.time.Duration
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
 * Job 11: a phone the customer has logged in on starts with another operator's SIM in it. The start-up's
 * fraud check locks the app and reports it to the gateway, which sends a one-time PIN by SMS; once the wait
 * is over the code screen takes it: a wrong code is refused with the attempts left, the right one unlocks
 * and the PIN pad follows.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job11FraudPreventionTest {

    /** Another operator's SIM. */
    private fun otherSim(context: Context) {
        val sim = shadowOf(context.getSystemService(TelephonyManager::class.java))
        sim.setSimState(TelephonyManager.SIM_STATE_READY)
        sim.setSimOperator("64002")
        sim.setNetworkOperator("64002")
        sim.setSubscriberId("640020000000009")
        sim.setSimSerialNumber("8925502000000000009")
        sim.setLine1Number("255650000009")
    }

    @Test
    fun aNewSimLocksTheAppUntilTheCodeSentBySmsIsEntered() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        gateway.pushDelayMillis = 500 // the gateway answers after the app has opened its lock screen
        try {
            val app = StartHost.application()
            StartHost.run(gateway, app, {})
            StartHost.firebaseToken() // Firebase answers the app's token request: the gateway's channel needs it
            // What the customer's earlier login left: registered SIM and number, first run over, registered.
            AppManager.getInstance().userSession.apply {
                setIdentifier("255700000001")
                storeValue("riccid", "8925504000000000001")
                storeValue("rimsi", "640040000000001")
                saveSetting("fpds", "ACTIVE")
                setActive(false)
                setSessionStatus(true)
            }
            StartHost.sim = { otherSim(it) }
            otherSim(app)
            StartHost.behindTamperCheck(app)

            val lock = StartHost.follow(gateway, app, until = { it is FraudPreventionActivity }) as FraudPreventionActivity
            fun shown() = lock.supportFragmentManager.findFragmentById(R.id.fragmentContent)!!
            assertEquals(FraudWaitingFragment::class.java, shown().javaClass)
            StartHost.follow(gateway, app) // the gateway's answer starts the count-down
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(FraudCodeFragment::class.java, shown().javaClass)
            val sms = gateway.state.smsSent.last { it[0] == "255700000001" }[1]
            val otp = Regex("\\d{4}").find(sms)!!.value

            fun enter(code: String) {
                shown().requireView().findViewById<EditText>(R.id.pinET).setText(code)
                shown().requireView().findViewById<TextView>(R.id.buttonPrimary).performClick()
            }
            enter(if (otp == "0000") "1111" else "0000")
            StartHost.follow(gateway, app)
            assertEquals(app.getString(R.string.fraud_code_message_attempts, "2"),
                    lock.findViewById<TextView>(R.id.fraudCodeMessageAttempts).text.toString())
            assertFalse(lock.isFinishing)

            enter(otp)
            assertTrue(StartHost.follow(gateway, app, until = { it is PinPadActivity }) is PinPadActivity)
            assertTrue(lock.isFinishing)
        } finally {
            StartHost.sim = { StartHost.homeSim(it) }
            gateway.stop()
        }
    }
}
