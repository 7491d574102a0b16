package jobs.gettingin

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.accountactivation.AccountActivationCompleteFragment
import app.accountactivation.YearOfBirthFragment
import app.config.network.ResponseUtils.AccountStatus
import app.manager.AppManager
import app.ui.ErrorCode
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.onboarding.accountactivation.AccountActivationActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 6: a pending customer activates the account with the year of birth (the Tanzania build), sets a PIN on the
 * PIN pad and lands on the dashboard; three wrong years end on the date-of-birth error screen.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job06AccountActivationTest {

    private lateinit var screen: AccountActivationActivity

    @Before
    fun openActivation() {
        GettingIn.start()
        // What onboarding stored from the gateway's customer info and KYC answers.
        assertTrue(AppManager.getInstance().userSession.updateAccount("255700000001", AccountStatus.PENDING, "Asha", "19900101"))
        screen = Robolectric.buildActivity(AccountActivationActivity::class.java,
                AccountActivationActivity.createIntent(GettingIn.app())).setup().get()
        idle()
        tap(R.id.buttonPrimary)
        assertEquals(YearOfBirthFragment::class.java, screen.supportFragmentManager.findFragmentById(R.id.fragmentContent)!!.javaClass)
    }

    @After
    fun tearDown() = GettingIn.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(id: Int) {
        screen.findViewById<TextView>(id).performClick()
        idle()
    }

    private fun enterYear(year: String) {
        screen.findViewById<EditText>(R.id.dobInputField).setText(year)
        tap(R.id.dobButtonPrimary)
    }

    @Test
    fun rightYearThenPinActivatesTheAccount() {
        enterYear("1991")
        assertEquals(GettingIn.app().getString(R.string.activate_account_yob_incorrect_date_label),
                screen.findViewById<TextView>(R.id.dobEditTextLabel).text.toString())
        assertEquals("", screen.findViewById<EditText>(R.id.dobInputField).text.toString())
        assertFalse(screen.findViewById<TextView>(R.id.dobButtonPrimary).isEnabled)
        assertNull(shadowOf(screen).nextStartedActivityForResult)

        enterYear("1990")
        val pin = shadowOf(screen).nextStartedActivityForResult
        assertEquals(PinPadActivity::class.java.name, pin.intent.component!!.className)
        assertTrue(pin.intent.getBooleanExtra("isDob", false))

        // The new PIN was accepted: the activated screen greets the customer, Done opens the dashboard.
        shadowOf(screen).receiveResult(pin.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(AccountActivationCompleteFragment::class.java,
                screen.supportFragmentManager.findFragmentById(R.id.fragmentContent)!!.javaClass)
        assertEquals(GettingIn.app().getString(R.string.activate_account_complete_title_name, "Asha"),
                screen.findViewById<TextView>(R.id.infoTitle).text.toString())
        tap(R.id.buttonPrimary)
        assertEquals(DashboardActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun threeWrongYearsShowTheDateOfBirthError() {
        repeat(3) { enterYear("1985") }
        val error = shadowOf(screen).nextStartedActivity
        assertEquals(ErrorActivity::class.java.name, error.component!!.className)
        assertEquals(ErrorCode.INCORRECT_DATE_OF_BIRTH.name, error.getStringExtra("extra_error_code"))
    }
}
