package jobs.gettingin

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.config.AppConfig
import app.config.CommonUtils
import app.pinreset.PinResetDateOfBirthFragment
import app.pinreset.PinResetSuccessFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.onboarding.ott.OttActivationActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.ixvoza.mpesa.v2.ui.pinreset.PinResetActivity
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
import org.robolectric.shadows.ShadowDialog
import start.ShadowSmsRetriever
import start.StartHost
import start.destroyFinished

/**
 * Job 9: a customer whose PIN the gateway holds for a reset activates an off-net SIM from the launcher; the
 * gateway's customer query answers "PIN reset" and the app opens the PIN self-reset: the date of birth (a
 * wrong one is refused), then on the PIN pad the PIN the gateway holds and a new one twice; the gateway keeps
 * the new PIN; back in the app after the inactivity limit, the PIN pad waits for it (the old one is refused).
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
            fun title() = pad.findViewById<TextView>(R.id.pinPadTitle).text.toString()
            for ((expected, pin) in listOf("Enter your current PIN" to "1357", "Create a new PIN" to "2468",
                    "Confirm your new PIN" to "2468")) {
                assertEquals(expected, title())
                StartHost.typePin(pad, pin)
            }
            StartHost.follow(gateway, app, until = { pad.isFinishing })
            StartHost.destroyFinished() // the pad that has given its result, before the login it asked for is answered
            shadowOf(reset).receiveResult(shadowOf(reset).nextStartedActivityForResult.intent,
                    shadowOf(pad).resultCode, shadowOf(pad).resultIntent)
            StartHost.follow(gateway, app, until = { shown() == PinResetSuccessFragment::class.java })
            assertEquals(app.getString(R.string.pin_reset_success_title_name, "Asha"),
                    reset.findViewById<TextView>(R.id.infoTitle).text.toString())
            assertEquals("2468", gateway.state.customers["255700000001"]!!.pin)

            // done: the app logs the customer in. The customer leaves the app and comes back past the inactivity limit:
            // the PIN pad waits for the PIN (the login the reset asked for is not taken for its own), refuses the old
            // one and takes the new one
            reset.findViewById<View>(R.id.buttonPrimary).performClick()
            StartHost.follow(gateway, app, until = { it is DashboardActivity && CommonUtils.isLoggedInAndReady() })
            val screen = StartHost.showingController()
            screen.pause().stop()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.getIntValue("TIMEOUT_INACTIVITY") + 60_000L))
            screen.restart()
            val again = StartHost.follow(gateway, app, until = { it is PinPadActivity })
            assertFalse(again.isFinishing)
            StartHost.typePin(again, "1357")
            StartHost.follow(gateway, app, until = { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
            assertFalse(again.isFinishing)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            StartHost.typePin(again, "2468")
            StartHost.follow(gateway, app, until = { again.isFinishing })
            assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
        } finally {
            gateway.stop()
        }
    }
}
