package jobs.gettingin

import android.content.Intent
import android.widget.TextView
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.pinpad.ForgotPinActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost

/** Job 10: "Forgot PIN" on the PIN pad of a later start opens the support screen, whose button dials customer care. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job10ForgotPinTest {

    @Test
    fun forgotPinLeadsToACallToCustomerCare() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            val app = StartHost.application()
            StartHost.onboard(gateway, app)
            val pad = StartHost.relaunch(gateway, app)
            StartHost.tap(R.id.keypad_button_forgot_pin)
            val support = StartHost.follow(gateway, app, until = { it is ForgotPinActivity })
            assertEquals(ForgotPinActivity::class.java, support.javaClass)
            assertFalse(pad.isFinishing)
            assertEquals(app.getString(R.string.call_vodacom_support_description),
                    support.findViewById<TextView>(R.id.infoMessage).text.toString())
            val call = support.findViewById<TextView>(R.id.buttonPrimary)
            assertEquals(app.getString(R.string.common_call_swahili), call.text.toString())
            call.performClick()
            val dial = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_DIAL, dial.action)
            assertEquals("tel:" + app.getString(R.string.support_tz_number), dial.data.toString())
        } finally {
            gateway.stop()
        }
    }
}
