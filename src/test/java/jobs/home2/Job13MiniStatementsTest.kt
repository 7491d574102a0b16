package jobs.home2

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.dashboard.ministatements.MiniStatementsFragment
import com.ixvoza.mpesa.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 13: mini statements. On the logged-in home the user taps the mini statement card; the statements
 * screen opens (its view model built by Koin with the shared balances) and asks the gateway for the
 * account's statements.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job13MiniStatementsTest {

    @Test
    fun miniStatementCardOpensTheStatementsScreen() {
        val dashboard = Home2.loggedIn()
        try {
            Home2.delivered.clear()
            dashboard.findViewById<View>(R.id.homeCardMiniStatement).performClick()
            Home2.idle()
            assertEquals("Mini statement", (dashboard as AppCompatActivity).supportActionBar?.title?.toString())
            val page = dashboard.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                    .filterIsInstance<MiniStatementsFragment>().single()
            assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.loadingGroup).visibility)
            // the page's statements request reaches the gateway, which answers it
            assertTrue(Home2.await(20_000) { Home2.delivered.contains("CM_ACCOUNT_STATEMENTS").takeIf { it } } == true)
        } finally {
            Home2.gateway.stop()
        }
    }
}
