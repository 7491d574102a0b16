package jobs.gettingin

import android.app.Application
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.accountactivation.AccountActivationCompleteFragment
import app.accountactivation.YearOfBirthFragment
import app.ui.ErrorCode
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.onboarding.accountactivation.AccountActivationActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost
import stubs.gateway.GatewayStandIn

/**
 * Job 6: a customer the gateway holds as pending goes through onboarding from the launcher ("registered"),
 * and the app routes to account activation: the year of birth (the Tanzania build; a wrong one is refused),
 * then the start PIN and a new PIN on the PIN pad, which the gateway keeps; the dashboard follows.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job06AccountActivationTest {

    @Test
    fun pendingCustomerActivatesWithTheYearOfBirthAndANewPin() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            val app = StartHost.application()
            val activation = pendingCustomerAtYearOfBirth(gateway, app)
            enterYear("1991")
            assertEquals(app.getString(R.string.activate_account_yob_incorrect_date_label),
                    activation.findViewById<TextView>(R.id.dobEditTextLabel).text.toString())

            enterYear("1990")
            val pad = StartHost.follow(gateway, app, until = { it is PinPadActivity })
            for (pin in listOf("1357", "2468", "2468")) StartHost.typePin(pad, pin) // the start PIN, the new one twice
            StartHost.follow(gateway, app, until = { pad.isFinishing })
            shadowOf(activation).receiveResult(shadowOf(activation).nextStartedActivityForResult.intent,
                    shadowOf(pad).resultCode, shadowOf(pad).resultIntent)
            StartHost.follow(gateway, app, until = { shown(activation) == AccountActivationCompleteFragment::class.java })
            assertEquals(app.getString(R.string.activate_account_complete_title_name, "Asha"),
                    activation.findViewById<TextView>(R.id.infoTitle).text.toString())
            assertEquals("2468", gateway.state.customers["255700000001"]!!.pin)

            activation.findViewById<TextView>(R.id.buttonPrimary).performClick() // Done
            assertEquals(DashboardActivity::class.java, StartHost.follow(gateway, app, until = { it is DashboardActivity }).javaClass)
        } finally {
            gateway.stop()
        }
    }
}

/** Job 6, error path: three wrong years of birth end on the date-of-birth error screen. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job06WrongYearsTest {

    @Test
    fun threeWrongYearsShowTheDateOfBirthError() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            val app = StartHost.application()
            pendingCustomerAtYearOfBirth(gateway, app)
            repeat(3) { enterYear("1985") }
            val error = StartHost.follow(gateway, app, until = { it is ErrorActivity })
            assertEquals(ErrorCode.INCORRECT_DATE_OF_BIRTH.name, error.intent.getStringExtra("extra_error_code"))
        } finally {
            gateway.stop()
        }
    }
}

private fun shown(activity: android.app.Activity) =
        (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragmentContent)!!.javaClass

/** A customer pending at the gateway, from the launcher through onboarding to the activation's year of birth. */
private fun pendingCustomerAtYearOfBirth(gateway: GatewayStandIn, app: Application): AccountActivationActivity {
    gateway.state.customers["255700000001"]!!.status = "PENDING"
    StartHost.newUser(gateway, app)
    StartHost.tap(R.id.buttonPrimary) // registered
    val page = StartHost.follow(gateway, app, until = { it.findViewById<WebView>(R.id.webview) != null }).findViewById<WebView>(R.id.webview)
    shadowOf(page).webChromeClient.onProgressChanged(page, 100)
    StartHost.tap(R.id.acceptButton)
    val activation = StartHost.follow(gateway, app, until = { it is AccountActivationActivity }) as AccountActivationActivity
    StartHost.tap(R.id.buttonPrimary)
    assertEquals(YearOfBirthFragment::class.java, shown(activation))
    return activation
}

private fun enterYear(year: String) {
    StartHost.showing().findViewById<EditText>(R.id.dobInputField).setText(year)
    StartHost.tap(R.id.dobButtonPrimary)
}
