package jobs.gettingin

import android.content.Context
import android.telephony.TelephonyManager
import android.widget.EditText
import android.widget.TextView
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.onboarding.ott.OttActivationActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.ShadowSmsRetriever
import start.StartHost

/**
 * Job 5: a fresh install on another operator's SIM of the home country. Onboarding sends the customer to the
 * off-net activation, the number typed gets a one-time code by SMS (Play services hands it to the app, which
 * reads the code itself); a wrong code is refused with the app's message, the right one activates and the
 * customer logs in.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job05OttActivationTest {

    @Test
    fun offNetSimActivatesWithTheCodeSentBySms() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            gateway.state.customers["255700000001"]!!.trustLevel = "2" // off-net activation asks for tier two
            StartHost.sim = ::offNetSim
            val app = StartHost.application()
            offNetSim(app)
            StartHost.acceptTerms(gateway, app)
            val ott = StartHost.follow(gateway, app, until = { it is OttActivationActivity })

            /** The customer types the number and taps Continue; Play services hands the app the code SMS ([play] changes it). */
            fun requestCode(play: (String) -> String) {
                val sent = gateway.state.smsSent.size
                ott.findViewById<EditText>(R.id.ottMsisdnInput).setText("0700000001")
                StartHost.tap(R.id.ottMsisdnButton)
                StartHost.follow(gateway, app, until = { gateway.state.smsSent.size > sent })
                assertTrue(ShadowSmsRetriever.deliver(app, play(gateway.state.smsSent.last()[1])))
            }
            requestCode { sms -> sms.replace(Regex("\\d{6}")) { if (it.value == "000000") "111111" else "000000" } }
            StartHost.follow(gateway, app)
            assertEquals(app.getString(R.string.ott_msisdn_error), ott.findViewById<TextView>(R.id.msisdnOttLabel).text.toString())

            requestCode { it }
            StartHost.typePin(StartHost.follow(gateway, app, until = { it is PinPadActivity }), "1357")
            assertEquals(DashboardActivity::class.java, StartHost.follow(gateway, app, until = { it is DashboardActivity }).javaClass)
        } finally {
            gateway.stop()
        }
    }
}

/** Another operator's SIM of the home country (an off-net SIM). */
internal fun offNetSim(context: Context) {
    val sim = shadowOf(context.getSystemService(TelephonyManager::class.java))
    sim.setSimState(TelephonyManager.SIM_STATE_READY)
    sim.setSimOperator("64002")
    sim.setNetworkOperator("64002")
    sim.setSimOperatorName("Other")
    sim.setSubscriberId("640020000000009")
    sim.setSimSerialNumber("8925502000000000009")
}
