package jobs.home

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog

/**
 * Job 15: Settings > Customise menu: the user replaces the second home shortcut with Airtime; the new
 * choice is kept and shown on the home screen;
 * Reset to default brings back the shortcuts the configuration serves.
 */
/** Each case in its own app process (its own test class): the app keeps process-wide singletons. */
abstract class Job15CustomiseShortcuts {

    @After
    fun tearDown() {
        Home.stop()
        app.sms.securechannel.SmsSession.sessionStore = null // the next test starts the app again in this JVM
    }

    /** Home from the served shortcuts, then Settings > Customise menu, where the second shortcut is replaced by Airtime. */
    private fun replaceSecondShortcutWithAirtime(): DashboardActivity {
        val dashboard = Home.loggedIn("""{"translations":[],"actionItems":{"version":1,"data":[
            {"priority":1,"nameKey":"app_shortcut_pay_person","data":{"type":"NATIVE","flow":"PAY_PERSON"}},
            {"priority":2,"nameKey":"app_shortcut_withdraw_cash","data":{"type":"NATIVE","flow":"WITHDRAW_CASH"}},
            {"priority":3,"nameKey":"app_shortcut_pay_merchant","data":{"type":"NATIVE","flow":"PAY_MERCHANT"}}]},
            "discoverCards":{"version":1,"data":[{"priority":1,"nameKey":"Settings","descriptionKey":"Settings",
            "data":{"type":"NATIVE","flow":"SETTINGS"}}]}}""")
        // The settings card on home opens the settings screen over home.
        dashboard.findViewById<RecyclerView>(R.id.homeDiscoverRecyclerView).findViewHolderForAdapterPosition(0)!!
                .itemView.findViewById<View>(R.id.homeCardDiscoverItem).performClick()
        Home.idle()
        Home.row(dashboard, "Customise menu").performClick()
        Home.idle()
        assertEquals("Withdraw cash", title(dashboard, 1))
        rows(dashboard).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.customize_menu_row_replace).performClick()
        Home.idle()
        Home.row(dashboard, "Airtime").performClick()
        Home.idle()
        return dashboard
    }

    private fun rows(dashboard: DashboardActivity) = dashboard.findViewById<RecyclerView>(R.id.rv_customize_menus)

    private fun title(dashboard: DashboardActivity, position: Int) = rows(dashboard).findViewHolderForAdapterPosition(position)!!
            .itemView.findViewById<TextView>(R.id.customize_menu_row_title).text.toString()

    fun replacedShortcutShowsOnHome() {
        val dashboard = replaceSecondShortcutWithAirtime()
        dashboard.navigateHome()
        Home.idle()
        assertEquals("Send money", dashboard.findViewById<TextView>(R.id.homeCardTextView0).text.toString())
        assertEquals("Airtime", dashboard.findViewById<TextView>(R.id.homeCardTextView1).text.toString())
        assertEquals("Pay merchant", dashboard.findViewById<TextView>(R.id.homeCardTextView2).text.toString())
    }

    fun resetBringsBackTheServedShortcuts() {
        val dashboard = replaceSecondShortcutWithAirtime()
        assertEquals("Airtime", title(dashboard, 1))
        dashboard.findViewById<View>(R.id.customize_menus_header_reset).performClick()
        Home.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Home.idle()
        assertEquals("Withdraw cash", title(dashboard, 1))
        assertEquals(View.GONE, dashboard.findViewById<View>(R.id.customize_menus_header_reset).visibility)
    }
}

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job15CustomiseShortcutsTest : Job15CustomiseShortcuts() {
    @Test
    fun test() = replacedShortcutShowsOnHome()
}

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job15ResetShortcutsTest : Job15CustomiseShortcuts() {
    @Test
    fun test() = resetBringsBackTheServedShortcuts()
}
