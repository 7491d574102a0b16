package jobs.more

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.movemoney.MoveMoneyDoneFragment
import app.dashboard.movemoney.MoveMoneyFragment
import app.dashboard.movemoney.PreFilledDetailsFragment
import app.infoscreen.ScreenKind
import app.requestmoney.list.RequestMoneyListFragment
import com.ixvoza.mpesa.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 29: request money. From the home card the customer asks another number for money (PIN, done
 * screen; the gateway keeps the request), finds it in the sent list (move-money menu, "My requests"), opens it
 * and cancels it: the gateway marks it cancelled and the result screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job29RequestMoneyTest {

    @Test
    fun requestMoneyThenCancelItFromTheSentList() {
        val dashboard = More.loggedIn {
            it.state.customers["255700000001"]!!.balances.remove("USD")
            it.state.addCustomer("255700000002", "2468", "1991-01-01", "en", "Juma", "Said")
            it.state.configContent = """{"translations":[],"actionItems":{"version":1,"data":[
                {"priority":1,"nameKey":"request","data":{"type":"NATIVE","flow":"REQUEST_MONEY"}}]}}"""
        }
        try {
            dashboard.findViewById<View>(R.id.homeCard0).performClick()
            More.idle()
            val moveMoney = dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_content) as MoveMoneyFragment
            moveMoney.requireView().findViewById<EditText>(R.id.send_to_input_text).setText("255700000002")
            moveMoney.requireView().findViewById<EditText>(R.id.input_amount_value).setText("5000")
            More.idle()
            moveMoney.requireView().findViewById<View>(R.id.buttonNext).performClick()
            More.await(5_000) { More.fragments(dashboard).firstOrNull { it.javaClass.simpleName == "MoveMoneyConfirmationFragment" } }
            moveMoney.requireView().findViewById<View>(R.id.buttonPayNow).performClick()
            More.idle()
            More.confirmPin(dashboard)
            assertTrue(More.await(10_000) { More.fragments(dashboard).any { it is MoveMoneyDoneFragment }.takeIf { it } } == true)
            val request = More.gateway.state.moneyRequests.values.single()
            assertEquals("255700000001 255700000002 5000 TZS", "${request.sender} ${request.receiver} ${request.amount} ${request.currency}")

            // the requests list: the move-money menu from the action bar, "Request money", "My requests"
            shadowOf(dashboard).clickMenuItem(R.id.dashboard_move_money)
            More.idle()
            More.clickable(dashboard.window.decorView, "Request money")!!.performClick()
            More.idle()
            More.clickable(dashboard.window.decorView, "My requests")!!.performClick()
            val sent = More.await(10_000) { More.fragments(dashboard).filterIsInstance<RequestMoneyListFragment>().firstOrNull() }!!
            val rows = sent.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            More.await(10_000) { rows.adapter!!.itemCount.takeIf { it == 2 } }  // the pending divider and the request
            rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
            assertEquals(listOf("Juma Said", "255700000002", "TZS 5,000", "Pending"), More.texts(rows.getChildAt(1)))
            rows.getChildAt(1).performClick()
            More.idle()
            val details = More.fragments(dashboard).filterIsInstance<PreFilledDetailsFragment>().single()
            while (shadowOf(dashboard).nextStartedActivity != null) continue
            details.requireView().findViewById<View>(R.id.rejectButton).performClick()  // "Cancel request"
            val shown = More.await(10_000) { shadowOf(dashboard).nextStartedActivity }!!

            assertEquals("CANCELED", request.status)
            assertEquals(ScreenKind.RequestMoneyCancelled.name, shown.getStringExtra("information_type"))
        } finally {
            More.gateway.stop()
        }
    }
}
