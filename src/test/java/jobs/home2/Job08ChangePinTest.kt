package jobs.home2

import android.os.Bundle
import android.view.View
import app.changepin.done.ChangePinDoneFragment
import app.dashboard.settings.SettingsFragment
import app.movemoney.types.SettingsItem
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import jobs.home.Home
import jobs.home.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 8: change PIN. Settings -> Change PIN opens the PIN pad in change mode; the current PIN, the new
 * one and its confirmation are typed, the gateway keeps the new PIN and the done screen shows. A wrong
 * current PIN is refused first (the gateway keeps the old PIN) and the customer retries.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job08ChangePinTest {

    @Test
    fun settingsChangePinStoresTheNewPinInTheGateway() {
        val dashboard = Home2.loggedIn()
        try {
            val settings = SettingsFragment().apply {
                arguments = Bundle().apply { putBoolean("languageUpdate", false); putInt("action", SettingsItem.None.ordinal) }
            }
            dashboard.supportFragmentManager.beginTransaction().replace(R.id.dashboard_content, settings)
                    .addToBackStack(null).commit()
            Home2.idle()
            Home.row(dashboard, dashboard.getString(R.string.change_pin_title)).performClick()
            Home2.idle()
            val request = shadowOf(dashboard).nextStartedActivityForResult
            assertTrue(request.intent.getBooleanExtra("isChangePin", false))
            val pad = Robolectric.buildActivity(PinPadActivity::class.java, request.intent).setup().get()
            // a wrong current PIN: the gateway refuses, the pad says so and the customer retries
            type(pad, "9753", "2468", "2468")
            val refused = Home2.await(10_000) { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }!!
            assertEquals("1357", Home2.gateway.state.customers["255700000001"]!!.pin)
            assertEquals(dashboard.getString(R.string.error_account_incorrect_pin_title), shadowOf(refused).title.toString())
            refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            Home2.idle()
            type(pad, "1357", "2468", "2468")
            Home2.await(20_000) { if (pad.isFinishing) true else null }
            shadowOf(dashboard).receiveResult(request.intent, shadowOf(pad).resultCode, shadowOf(pad).resultIntent)
            Home2.idle()

            assertEquals("2468", Home2.gateway.state.customers["255700000001"]!!.pin)
            assertTrue(settings.childFragmentManager.fragments.any { it is ChangePinDoneFragment })
        } finally {
            Home2.gateway.stop()
        }
    }

    private fun type(pad: android.app.Activity, vararg pins: String) {
        for (pin in pins) {
            for (digit in pin) {
                pad.findViewById<View>(KEYS[digit - '0']).performClick()
                Home2.idle()
            }
            Home2.await(3_000) { null }
        }
    }

    private companion object {
        val KEYS = intArrayOf(R.id.keypad_button_0, R.id.keypad_button_1, R.id.keypad_button_2, R.id.keypad_button_3,
                R.id.keypad_button_4, R.id.keypad_button_5, R.id.keypad_button_6, R.id.keypad_button_7,
                R.id.keypad_button_8, R.id.keypad_button_9)
    }
}
