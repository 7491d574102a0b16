package jobs.home2

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.ministatements.MiniStatementsFragment
import com.ixvoza.mpesa.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import jobs.more.More
import app.notification.NotificationHelper
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import stubs.gateway.GatewayState
import java.math.BigDecimal

/**
 * Job 13: mini statements. On the logged-in home the user taps the mini statement card; the statements
 * screen opens (its view model built by Koin with the shared balances), asks the gateway for the
 * account's statements and lists the lines the gateway answers, newest first. The download item has the
 * gateway lay the lines out as a PDF, which the app writes and offers in a notification; a line opens its
 * transaction details.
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
            // the page header shows the account's balance from the login's query
            assertEquals("TZS 150,000", page.requireView().findViewById<TextView>(R.id.currentBalance).text.toString())

            // the statement as a PDF: the gateway lays out the listed lines, the app writes the file
            shadowOf(dashboard.application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            shadowOf(dashboard).clickMenuItem(R.id.action_download)
            val pdfs = dashboard.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS)!!
            val pdf = Home2.await(20_000) { pdfs.listFiles()?.firstOrNull { it.length() > 0 } }!!.readText(Charsets.ISO_8859_1)
            assertTrue(pdf.startsWith("%PDF") && pdf.contains("RCP200") && pdf.contains("RCP100"))
            // the downloaded notification (after the file is closed) offers the file to a PDF viewer
            val downloaded = dashboard.getString(R.string.mini_statements_notification_downloaded_title)
            fun title() = shadowOf(dashboard.getSystemService(android.app.NotificationManager::class.java))
                    .getNotification(NotificationHelper.NotificationType.PdfDownloading.id)
                    ?.extras?.getCharSequence(android.app.Notification.EXTRA_TITLE)?.toString()
            Home2.await(5_000) { title().takeIf { it == downloaded } }
            assertEquals(downloaded, title())

            // a line opens its transaction details
            val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.transactionReceiptNumber) != null }.performClick()
            Home2.idle()
            val details = dashboard.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
                    .first { it.javaClass.simpleName == "TransactionHistoryDetailsFragment" }.requireView()
            Home2.await(5_000) { More.texts(details).takeIf { it.contains("RCP200") } }
            assertTrue(More.texts(details).toString(), More.texts(details).containsAll(listOf("From", "255799999999", "Receipt number", "RCP200")))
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
