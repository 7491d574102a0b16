package jobs.home2

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.ministatements.MiniStatementsFragment
import com.ixvoza.mpesa.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import stubs.gateway.GatewayState
import java.math.BigDecimal

/**
 * Job 13: mini statements. On the logged-in home the user taps the mini statement card; the statements
 * screen opens (its view model built by Koin with the shared balances), asks the gateway for the
 * account's statements and lists the lines the gateway answers, newest first.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job13MiniStatementsTest {

    @Test
    fun miniStatementCardShowsTheGatewaysStatementLines() {
        val dashboard = Home2.loggedIn { gateway ->
            gateway.state.transactions.add(line("RCP100", "255700000001", "255799999999", "5000", 2))
            gateway.state.transactions.add(line("RCP200", "255799999999", "255700000001", "12000", 1))
        }
        try {
            dashboard.findViewById<View>(R.id.homeCardMiniStatement).performClick()
            Home2.idle()
            assertEquals("Mini statement", (dashboard as AppCompatActivity).supportActionBar?.title?.toString())
            val page = dashboard.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                    .filterIsInstance<MiniStatementsFragment>().single()
            assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.loadingGroup).visibility)
            // the gateway's answer reaches the page, which lists its lines (receipt, details) newest first
            val rows = Home2.await(20_000) { rows(page).takeIf { it.isNotEmpty() } }
            assertEquals(listOf("RCP200 SEND_MONEY", "RCP100 SEND_MONEY"), rows)
            assertEquals(View.INVISIBLE, page.requireView().findViewById<View>(R.id.loadingGroup).visibility)
        } finally {
            Home2.gateway.stop()
        }
    }

    private fun line(id: String, payer: String, receiver: String, amount: String, hoursAgo: Long) = GatewayState.Transaction().apply {
        this.id = id; this.payer = payer; this.receiver = receiver; receiverName = "Other"; currency = "TZS"
        kind = GatewayState.Kind.SEND_MONEY; this.amount = BigDecimal(amount); fee = BigDecimal.TEN
        payerBalanceAfter = BigDecimal("100000"); receiverBalanceAfter = BigDecimal("100000")
        time = System.currentTimeMillis() - hoursAgo * 3_600_000
    }

    private fun rows(page: MiniStatementsFragment): List<String> {
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        Home2.idle()
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.transactionReceiptNumber) != null }
                .map { "${it.findViewById<TextView>(R.id.transactionReceiptNumber).text} ${it.findViewById<TextView>(R.id.transactionDescription).text}" }
    }
}
