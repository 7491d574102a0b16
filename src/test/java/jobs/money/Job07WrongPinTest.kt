package jobs.money

import android.app.AlertDialog
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import start.StartHost

/**
 * Job 7, error path: a wrong PIN at login from the launcher. The gateway stand-in refuses the balance query
 * (and counts the failure); the PIN pad stays and shows its Incorrect PIN dialog; Retry and the right PIN
 * open the dashboard.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job07WrongPinTest {

    @Test
    fun wrongPinGetsTheIncorrectPinDialogAndRetryLogsIn() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            val app = StartHost.application()
            StartHost.onboard(gateway, app)
            val pad = StartHost.relaunch(gateway, app)
            StartHost.typePin(pad, "2468")

            StartHost.follow(gateway, app, maxMillis = 20_000, until = { shown() != null })
            val dialog = shown()!!
            assertEquals(pad, StartHost.showing())
            assertEquals(pad.getString(R.string.error_account_incorrect_pin_title), shadowOf(dialog).title.toString())
            assertEquals(1, gateway.state.customers["255700000001"]!!.failedPins)

            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            StartHost.typePin(pad, "1357")
            assertEquals(DashboardActivity::class.java, StartHost.follow(gateway, app, until = { it is DashboardActivity }).javaClass)
        } finally {
            gateway.stop()
        }
    }

    private fun shown() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && shadowOf(it).title.isNotEmpty() }
}
