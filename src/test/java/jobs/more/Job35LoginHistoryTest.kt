package jobs.more

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.loginhistory.LoginHistoryFragment
import com.ixvoza.mpesa.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 35: login history. After a PIN login, Settings -> Login history asks the gateway for the account's
 * logins and lists them (the gateway recorded this login).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job35LoginHistoryTest {

    @Test
    fun loginHistoryRowListsTheGatewaysLogins() {
        val dashboard = More.loggedIn {
            it.state.configContent = """{"translations":[],"actionItems":{"version":1,"data":[
                {"priority":1,"nameKey":"settings","data":{"type":"NATIVE","flow":"SETTINGS"}}]}}"""
        }
        try {
            dashboard.findViewById<View>(R.id.homeCard0).performClick()  // the settings shortcut on home
            More.idle()
            More.row(dashboard, dashboard.getString(R.string.login_history_menu_title)).performClick()
            More.idle()
            val page = More.fragments(dashboard).filterIsInstance<LoginHistoryFragment>().single()
            val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            val rows = More.await(20_000) { list.adapter!!.itemCount.takeIf { it > 0 } }

            assertEquals(More.gateway.state.customers["255700000001"]!!.loginHistory.size, rows)
            assertEquals(View.VISIBLE, list.visibility)
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            assertEquals("Logged in on Android", More.texts(list.getChildAt(0))[0])
        } finally {
            More.gateway.stop()
        }
    }
}
