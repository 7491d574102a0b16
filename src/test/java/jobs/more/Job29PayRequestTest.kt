package jobs.more

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.movemoney.MoveMoneyDoneFragment
import app.dashboard.movemoney.PreFilledDetailsFragment
import app.requestmoney.list.RequestMoneyListFragment
import com.google.android.material.tabs.TabLayout
import com.ixvoza.mpesa.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import stubs.gateway.GatewayState
import java.math.BigDecimal

/**
 * Job 29, a request received: the customer finds a friend's pending request in the received list
 * (move-money menu, "My requests"), opens it and pays it with the PIN; the gateway pays the friend and
 * marks the request paid.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job29PayRequestTest {

    @Test
    fun payARequestFromTheReceivedList() {
        val dashboard = More.loggedIn {
            it.state.customers["255700000001"]!!.balances.remove("USD")
            it.state.addCustomer("255700000002", "2468", "1991-01-01", "en", "Juma", "Said")
            it.state.setBalance("255700000002", "TZS", "1000.00")
            it.state.moneyRequests["r1"] = GatewayState.MoneyRequest().apply {
                id = "r1"; sender = "255700000002"; senderName = "Juma Said"; receiver = "255700000001"
                currency = "TZS"; description = "lunch"; amount = BigDecimal("3000")
            }
        }
        try {
            shadowOf(dashboard).clickMenuItem(R.id.dashboard_move_money)
            More.idle()
            More.clickable(dashboard.window.decorView, "Request money")!!.performClick()
            More.idle()
            More.clickable(dashboard.window.decorView, "My requests")!!.performClick()
            More.await(5_000) { More.fragments(dashboard).filterIsInstance<RequestMoneyListFragment>().firstOrNull() }
            dashboard.findViewById<TabLayout>(R.id.tabsLayout).getTabAt(1)!!.view.performClick()  // the received tab
            More.idle()
            val received = More.await(10_000) {
                More.fragments(dashboard).filterIsInstance<RequestMoneyListFragment>()
                        .map { it.requireView().findViewById<RecyclerView>(R.id.recyclerView) }.firstOrNull { More.texts(it).contains("Juma Said") }
            }!!
            More.clickable(received, "Juma Said")!!.performClick()
            More.idle()
            More.fragments(dashboard).filterIsInstance<PreFilledDetailsFragment>().single().requireView()
                    .findViewById<View>(R.id.acceptButton).performClick()  // "Pay now"
            More.idle()
            More.confirmPin(dashboard)
            More.await(10_000) { More.fragments(dashboard).any { it is MoveMoneyDoneFragment }.takeIf { it } }

            assertEquals("PAID", More.gateway.state.moneyRequests["r1"]!!.status)
            assertEquals("4000.00", More.gateway.state.balanceOf("255700000002", "TZS").toString())
        } finally {
            More.gateway.stop()
        }
    }
}
