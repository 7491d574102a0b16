package jobs.home

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost

/**
 * Job 12: the dashboard home after a login from the launcher: the shortcut cards of the served configuration,
 * the greeting with the first name the gateway gives for the customer, balances hidden until the user turns
 * them on.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job12DashboardHomeTest {

    @Test
    fun homeShowsShortcutsGreetingAndHiddenBalances() {
        val dashboard = Home.loggedIn("""{"translations":[],"actionItems":{"version":1,"data":[
            {"priority":1,"nameKey":"app_shortcut_pay_person","icon":"ic_action_payperson","data":{"type":"NATIVE","flow":"PAY_PERSON"}},
            {"priority":2,"nameKey":"app_shortcut_withdraw_cash","data":{"type":"NATIVE","flow":"WITHDRAW_CASH"}}]}}""")
        try {
            assertEquals("Send money", dashboard.findViewById<TextView>(R.id.homeCardTextView0).text.toString())
            assertEquals("Withdraw cash", dashboard.findViewById<TextView>(R.id.homeCardTextView1).text.toString())
            // the customer's name arrives from the gateway after login
            fun greeting() = dashboard.findViewById<TextView>(R.id.toolbarTitle).text.toString()
            StartHost.follow(Home.gateway, Home.app, maxMillis = 15_000, until = { greeting() != "Hello" })
            assertEquals("Hello, Asha", greeting())

            val row = dashboard.findViewById<RecyclerView>(R.id.homeAccountContainer).findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals("••••••", row.findViewById<TextView>(R.id.homeAccountBalance).text.toString())
            row.findViewById<SwitchCompat>(R.id.homeBalanceSwitch).performClick()
            Home.idle()
            val loading = dashboard.findViewById<RecyclerView>(R.id.homeAccountContainer).findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals(View.VISIBLE, loading.findViewById<ProgressBar>(R.id.balanceProgressBar).visibility)
        } finally {
            Home.gateway.stop()
        }
    }
}
