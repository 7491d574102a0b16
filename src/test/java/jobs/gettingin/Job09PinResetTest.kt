package jobs.gettingin

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.config.network.ResponseUtils.AccountStatus
import app.manager.AppManager
import app.pinreset.PinResetDateOfBirthFragment
import app.pinreset.PinResetSuccessFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.ixvoza.mpesa.v2.ui.pinreset.PinResetActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Job 9: the customer proves the date of birth, sets a new PIN on the PIN pad and is told the PIN was reset. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job09PinResetTest {

    @After
    fun tearDown() = GettingIn.stop()

    @Test
    fun dateOfBirthThenNewPinResetsThePin() {
        val app = GettingIn.start()
        assertTrue(AppManager.getInstance().userSession.updateAccount("255700000001", AccountStatus.ACTIVE, "Asha", "19900101"))
        val screen = Robolectric.buildActivity(PinResetActivity::class.java).setup().get()
        fun idle() = shadowOf(Looper.getMainLooper()).idle()
        fun tap(id: Int) { screen.findViewById<TextView>(id).performClick(); idle() }
        fun shown() = screen.supportFragmentManager.findFragmentById(R.id.fragmentContent)!!.javaClass
        idle()

        tap(R.id.buttonPrimary)
        assertEquals(PinResetDateOfBirthFragment::class.java, shown())
        screen.findViewById<EditText>(R.id.dobInputField).setText("02/01/1990")
        tap(R.id.dobButtonPrimary)
        assertEquals(app.getString(R.string.activate_account_dob_incorrect_date_label),
                screen.findViewById<TextView>(R.id.dobEditTextLabel).text.toString())
        assertNull(shadowOf(screen).nextStartedActivityForResult)

        screen.findViewById<EditText>(R.id.dobInputField).setText("01/01/1990")
        tap(R.id.dobButtonPrimary)
        val pin = shadowOf(screen).nextStartedActivityForResult
        assertEquals(PinPadActivity::class.java.name, pin.intent.component!!.className)
        assertTrue(pin.intent.getBooleanExtra("isResetPin", false))

        shadowOf(screen).receiveResult(pin.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(PinResetSuccessFragment::class.java, shown())
        assertEquals(app.getString(R.string.pin_reset_success_title_name, "Asha"),
                screen.findViewById<TextView>(R.id.infoTitle).text.toString())
        tap(R.id.buttonPrimary)
        assertEquals(DashboardActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
