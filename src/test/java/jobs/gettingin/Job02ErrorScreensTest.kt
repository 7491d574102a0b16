package jobs.gettingin

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import app.infoscreen.ScreenKind
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.information.InformationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Job 2: error and info screens show the matching screen and hand the user's choice back as a result code. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job02ErrorScreensTest {

    private fun <T : Activity> open(activity: T): T {
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @After
    fun tearDown() = GettingIn.stop()

    @Test
    fun errorAndInfoScreensReturnTheUsersChoice() {
        val app = GettingIn.start()

        // A gateway "internal connection" error: the user sees the connection error and taps Try again.
        val error = open(Robolectric.buildActivity(ErrorActivity::class.java,
                ErrorActivity.createIntent(app, "transaction_connection_error")).setup().get())
        assertFalse(error.isFinishing)
        assertEquals("Connection error", error.findViewById<TextView>(R.id.infoTitle).text.toString())
        val retry = error.findViewById<TextView>(R.id.buttonPrimary)
        assertEquals("Try again", retry.text.toString())
        retry.performClick()
        assertTrue(error.isFinishing)
        assertEquals(2, shadowOf(error).resultCode)

        // Airtime self-restriction info screen: its button hands back 11.
        val info = open(Robolectric.buildActivity(InformationActivity::class.java,
                InformationActivity.createIntent(app, ScreenKind.RestrictionBuyAirtimeOffNet)).setup().get())
        info.findViewById<TextView>(R.id.buttonSecondary).performClick()
        assertTrue(info.isFinishing)
        assertEquals(11, shadowOf(info).resultCode)
    }

    @Test
    fun lockedAccountScreenCannotBeLeftWithBack() {
        val app = GettingIn.start()
        val locked = open(Robolectric.buildActivity(ErrorActivity::class.java,
                ErrorActivity.createIntent(app, "6008")).setup().get())
        locked.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        locked.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(locked.isFinishing)
    }
}
