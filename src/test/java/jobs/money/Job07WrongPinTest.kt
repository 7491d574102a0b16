package jobs.money

import android.os.Looper
import android.view.View
import app.ui.ErrorCode
import app.ui.ErrorCodeMapper
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost

/**
 * Job 7, error path: a wrong PIN on the PIN pad. The gateway stand-in refuses the balance query (and counts
 * the failure), the app maps the refusal to its wrong-PIN error, and the dashboard does not open.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job07WrongPinTest {

    @Test
    fun wrongPinIsRefusedAndMappedToTheWrongPinError() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            val app = StartHost.application()
            StartHost.runOnFastConnection(gateway, app)
            StartHost.firebaseToken()
            val pad = Robolectric.buildActivity(PinPadActivity::class.java, PinPadActivity.createIntent(app)).setup().get()
            for (digit in listOf(R.id.keypad_button_2, R.id.keypad_button_4, R.id.keypad_button_6, R.id.keypad_button_8)) {
                pad.findViewById<View>(digit).performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
            val end = System.currentTimeMillis() + 30_000
            while (System.currentTimeMillis() < end && pad.viewModel.errorCode.isEmpty()) {
                shadowOf(Looper.getMainLooper()).idle()
                gateway.pushes.poll()?.let { StartHost.deliver(it) }
                Thread.sleep(50)
            }

            assertEquals(1, gateway.state.customers["255700000001"]!!.failedPins)
            assertEquals(ErrorCode.WRONG_PIN, ErrorCodeMapper.parseErrorCode(pad.viewModel.errorCode))
            assertNotEquals(DashboardActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        } finally {
            gateway.stop()
        }
    }
}
