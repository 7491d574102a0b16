package jobs.gettingin

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.pinpad.ForgotPinActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Job 10: "Forgot PIN" on the PIN pad opens the support screen, whose button dials customer care. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job10ForgotPinTest {

    @After
    fun tearDown() = GettingIn.stop()

    @Test
    fun forgotPinLeadsToACallToCustomerCare() {
        val app = GettingIn.start()
        val pinPad = Robolectric.buildActivity(PinPadActivity::class.java,
                PinPadActivity.createValidatePinIntent(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        pinPad.findViewById<TextView>(R.id.keypad_button_forgot_pin).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val support = shadowOf(app).nextStartedActivity
        assertEquals(ForgotPinActivity::class.java.name, support.component!!.className)
        assertFalse(pinPad.isFinishing)

        val screen = Robolectric.buildActivity(ForgotPinActivity::class.java, support).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.call_vodacom_support_description),
                screen.findViewById<TextView>(R.id.infoMessage).text.toString())
        val call = screen.findViewById<TextView>(R.id.buttonPrimary)
        assertEquals(app.getString(R.string.common_call_swahili), call.text.toString())
        call.performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:" + app.getString(R.string.support_tz_number), dial.data.toString())
    }
}
