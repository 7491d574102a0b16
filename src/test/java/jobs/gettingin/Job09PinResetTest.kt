package jobs.gettingin

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.pinreset.PinResetDateOfBirthFragment
import app.pinreset.PinResetSuccessFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.onboarding.ott.OttActivationActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.ixvoza.mpesa.v2.ui.pinreset.PinResetActivity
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
import start.destroyFinished

/**
 * Job 9: a customer whose PIN the gateway holds for a reset activates an off-net SIM from the launcher; the
 * gateway's customer query answers "PIN reset" and the app opens the PIN self-reset: the date of birth (a
 * wrong one is refused), then on the PIN pad the PIN the gateway holds and a new one twice; the gateway keeps
 * the new PIN, and the next start from the launcher logs in with it.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job09PinResetTest {

    @Test
    fun customerResetsThePinByDateOfBirth() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            gateway.state.customers["255700000001"]!!.status = "PIN_RESET"
            StartHost.sim = ::offNetSim
            val app = StartHost.application()
            offNetSim(app)
            StartHost.acceptTerms(gateway, app)
            val ott = StartHost.follow(gateway, app, until = { it is OttActivationActivity })
            ott.findViewById<EditText>(R.id.ottMsisdnInput).setText("0700000001")
            StartHost.tap(R.id.ottMsisdnButton)
            StartHost.follow(gateway, app, until = { gateway.state.smsSent.isNotEmpty() })
            assertTrue(ShadowSmsRetriever.deliver(app, gateway.state.smsSent.last()[1]))

            val reset = StartHost.follow(gateway, app, until = { it is PinResetActivity })
            StartHost.destroyFinished() // the activation screen that handed over, as Android destroys it
            fun shown() = (reset as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragmentContent)!!.javaClass
            fun enterDate(date: String) {
                reset.findViewById<EditText>(R.id.dobInputField).setText(date)
                reset.findViewById<View>(R.id.dobButtonPrimary).performClick()
            }
            StartHost.tap(R.id.buttonPrimary)
            assertEquals(PinResetDateOfBirthFragment::class.java, shown())
            enterDate("02/01/1990")
            StartHost.follow(gateway, app) // the customer's KYC from the gateway, which the check waits for
            assertEquals(app.getString(R.string.activate_account_dob_incorrect_date_label),
                    reset.findViewById<TextView>(R.id.dobEditTextLabel).text.toString())

            enterDate("01/01/1990")
            val pad = StartHost.follow(gateway, app, until = { it is PinPadActivity })
            for (pin in listOf("1357", "2468", "2468")) StartHost.typePin(pad, pin)
            StartHost.follow(gateway, app, until = { pad.isFinishing })
            shadowOf(reset).receiveResult(shadowOf(reset).nextStartedActivityForResult.intent,
                    shadowOf(pad).resultCode, shadowOf(pad).resultIntent)
            StartHost.follow(gateway, app, until = { shown() == PinResetSuccessFragment::class.java })
            assertEquals(app.getString(R.string.pin_reset_success_title_name, "Asha"),
                    reset.findViewById<TextView>(R.id.infoTitle).text.toString())
            assertEquals("2468", gateway.state.customers["255700000001"]!!.pin)

            // done: the app logs the customer in; a later start from the launcher takes the new PIN
            reset.findViewById<View>(R.id.buttonPrimary).performClick()
            StartHost.follow(gateway, app, until = { it is DashboardActivity })
            StartHost.typePin(StartHost.relaunch(gateway, app), "2468")
            assertTrue(StartHost.follow(gateway, app, until = { it is DashboardActivity }) is DashboardActivity)
        } finally {
            gateway.stop()
        }
    }
}
