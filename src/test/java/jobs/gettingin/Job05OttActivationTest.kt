package jobs.gettingin

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.onboarding.errors.MsisdnMaxAttemptsErrorFragment
import app.onboarding.errors.OttInsertMsisdnFragment
import app.ui.ErrorCode
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.onboarding.ott.OttActivationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost

/**
 * Job 5 (error path): off-net activation asks for the number; without an off-net SIM in the phone each try fails,
 * and the third failure shows the too-many-attempts screen.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job05OttActivationTest {

    @After
    fun tearDown() = GettingIn.stop()

    @Test
    fun numberEntryWithoutAnOffNetSimEndsAfterThreeTries() {
        val app = GettingIn.start()
        // As onboarding opens it for a new off-net user.
        val intent = Intent(app, OttActivationActivity::class.java).putExtra("extra_ott_state", "NEW_USER")
        val screen = Robolectric.buildActivity(OttActivationActivity::class.java, intent).setup().get()
        StartHost.homeSim(screen)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(OttInsertMsisdnFragment::class.java,
                screen.supportFragmentManager.findFragmentById(R.id.fragmentContent)!!.javaClass)

        val number = screen.findViewById<EditText>(R.id.ottMsisdnInput)
        val next = screen.findViewById<TextView>(R.id.ottMsisdnButton)
        number.setText("07123")
        assertFalse(next.isEnabled)
        number.setText("0712345678")
        assertTrue(next.isEnabled)

        repeat(2) {
            next.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(shadowOf(app).nextStartedActivity)
        }
        next.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val error = shadowOf(app).nextStartedActivity
        assertEquals(ErrorActivity::class.java.name, error.component!!.className)
        val errorScreen = Robolectric.buildActivity(ErrorActivity::class.java, error).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ErrorCode.MAX_MSISDN_ATTEMPTS.name, error.getStringExtra("extra_error_code"))
        assertEquals(MsisdnMaxAttemptsErrorFragment::class.java,
                errorScreen.supportFragmentManager.findFragmentById(R.id.container)!!.javaClass)
    }
}
