package jobs.home2

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import jobs.home.Home
import jobs.home.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import start.StartHost
import start.destroyFinished

/**
 * Job 8: change PIN, twice in one session. Home's settings card -> Change PIN opens the PIN pad in change mode;
 * the current PIN, the new one and its confirmation are typed, the gateway keeps the new PIN and the done
 * screen shows. The first time a wrong current PIN is refused by the gateway first (the pad says so, the
 * customer retries); the second time a mismatched confirmation is refused by the pad with its message.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job08ChangePinTest {

    @Test
    fun thePinIsChangedTwiceInOneSession() {
        val dashboard = Home2.loggedIn {
            it.state.configContent = """{"translations":[],"actionItems":{"version":1,"data":[
                {"priority":1,"nameKey":"settings","data":{"type":"NATIVE","flow":"SETTINGS"}}]}}"""
        }
        StartHost.destroyFinished()
        try {
            changePin(dashboard, "1357", "2468") { pad ->
                type(pad, "9753", "2468", "2468")
                val refused = Home2.await(10_000) { shown() }!!
                assertEquals(pad.getString(R.string.error_account_incorrect_pin_title), shadowOf(refused).title.toString())
                assertEquals("1357", Home2.gateway.state.customers["255700000001"]!!.pin)
                refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
                Home2.idle()
                type(pad, "1357", "2468", "2468")
            }
            changePin(dashboard, "2468", "1234") { pad ->
                type(pad, "2468", "1234", "4321")
                val mismatch = shown()!!
                assertEquals(pad.getString(R.string.change_pin_mismatch_description), shadowOf(mismatch).message.toString())
                mismatch.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
                Home2.idle()
                type(pad, "1234", "1234")
            }
        } finally {
            Home2.gateway.stop()
        }
    }

    /** Settings -> Change PIN; [typing] on the PIN pad; the pad's result back to the dashboard; Done goes home. */
    private fun changePin(dashboard: DashboardActivity, old: String, new: String, typing: (Activity) -> Unit) {
        dashboard.findViewById<View>(R.id.homeCard0).performClick()
        Home2.idle()
        Home.row(dashboard, dashboard.getString(R.string.change_pin_title)).performClick()
        Home2.idle()
        val request = shadowOf(dashboard).nextStartedActivityForResult
        assertTrue(request.intent.getBooleanExtra("isChangePin", false))
        val pad = StartHost.start(request.intent)
        typing(pad)
        Home2.await(20_000) { pad.isFinishing.takeIf { it } }
        shadowOf(dashboard).receiveResult(request.intent, shadowOf(pad).resultCode, shadowOf(pad).resultIntent)
        StartHost.destroyFinished()

        assertEquals(new, Home2.gateway.state.customers["255700000001"]!!.pin)
        assertEquals(dashboard.getString(R.string.change_pin_success_description),
                dashboard.findViewById<TextView>(R.id.doneScreenLabelTitle).text.toString())
        assertEquals(View.GONE, dashboard.findViewById<View>(R.id.actionsWrapper).visibility) // no reversal, no favourite
        dashboard.findViewById<View>(R.id.buttonDone).performClick()
        Home2.idle()
    }

    private fun type(pad: Activity, vararg pins: String) = pins.forEach { StartHost.typePin(pad, it) }

    private fun shown() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
}
