package jobs.home

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.config.PerfManager
import app.manager.AppManager
import com.ixvoza.mpesa.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 12: the dashboard home: the shortcut cards of the served configuration, the greeting once the
 * customer's name is known, balances hidden until the user turns them on.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job12DashboardHomeTest {

    @Test
    fun homeShowsShortcutsGreetingAndHiddenBalances() {
        Home.start("""{"translations":[],"actionItems":{"version":1,"data":[
            {"priority":1,"nameKey":"app_shortcut_pay_person","icon":"ic_action_payperson","data":{"type":"NATIVE","flow":"PAY_PERSON"}},
            {"priority":2,"nameKey":"app_shortcut_withdraw_cash","data":{"type":"NATIVE","flow":"WITHDRAW_CASH"}}]}}""")
        // The PIN the user logged in with, kept as the PIN pad keeps it for later requests.
        AppManager.getInstance().userSession.storeValue("\$PIN_CODE_PLAIN_TEXT", "1357".toCharArray())
        val dashboard = Home.openDashboard()
        assertEquals("Send money", dashboard.findViewById<TextView>(R.id.homeCardTextView0).text.toString())
        assertEquals("Withdraw cash", dashboard.findViewById<TextView>(R.id.homeCardTextView1).text.toString())

        assertEquals("Hello", dashboard.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        // The customer's name arrives from the gateway after login.
        PerfManager.getInstance().appStateListener.updateCustomerName("Asha", "Mollel", null)
        Home.idle()
        assertEquals("Hello, Asha", dashboard.findViewById<TextView>(R.id.toolbarTitle).text.toString())

        val row = dashboard.findViewById<RecyclerView>(R.id.homeAccountContainer).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("••••••", row.findViewById<TextView>(R.id.homeAccountBalance).text.toString())
        row.findViewById<SwitchCompat>(R.id.homeBalanceSwitch).performClick()
        Home.idle()
        val loading = dashboard.findViewById<RecyclerView>(R.id.homeAccountContainer).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, loading.findViewById<ProgressBar>(R.id.balanceProgressBar).visibility)
    }
}
