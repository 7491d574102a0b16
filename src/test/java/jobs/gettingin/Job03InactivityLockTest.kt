package jobs.gettingin

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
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
import java.time.Duration

/** Job 3: five idle minutes on a timed screen bring up the PIN pad; its answer decides whether the screen stays. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job03InactivityLockTest {

    @After
    fun tearDown() = GettingIn.stop()

    private fun idle(minutes: Long, seconds: Long = 0) =
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes).plusSeconds(seconds))

    @Test
    fun idleScreenLocksToThePinPadAndUnlocksWithIt() {
        val app = GettingIn.start()
        val controller = Robolectric.buildActivity(ErrorActivity::class.java,
                ErrorActivity.createIntent(app, "transaction_connection_error")).setup()
        val screen = controller.get()

        // Activity within the limit keeps the screen open.
        idle(4, 50)
        screen.onUserInteraction()
        idle(4, 50)
        assertNull(shadowOf(screen).nextStartedActivityForResult)

        // Five idle minutes: the PIN pad opens for the inactivity check.
        idle(0, 15)
        val lock = shadowOf(screen).nextStartedActivityForResult
        assertEquals(PinPadActivity::class.java.name, lock.intent.component!!.className)
        assertTrue(lock.intent.getBooleanExtra("isInactivity", false))
        controller.pause().stop()
        val pinPad = Robolectric.buildActivity(PinPadActivity::class.java, lock.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.inactivity_pin_pad_title),
                pinPad.findViewById<TextView>(R.id.pinPadTitle).text.toString())

        // The right PIN returns OK: the screen stays.
        controller.start()
        shadowOf(screen).receiveResult(lock.intent, Activity.RESULT_OK, null)
        controller.resume()
        assertFalse(screen.isFinishing)
        assertNull(shadowOf(screen).nextStartedActivityForResult)

        // Backgrounded beyond the limit: coming back opens the PIN pad straight away.
        controller.pause().stop()
        idle(6)
        controller.start()
        val again = shadowOf(screen).nextStartedActivityForResult
        assertEquals(PinPadActivity::class.java.name, again.intent.component!!.className)

        // Leaving the PIN pad without the PIN closes the locked screen too.
        shadowOf(screen).receiveResult(again.intent, Activity.RESULT_CANCELED, null)
        assertTrue(screen.isFinishing)
    }
}
