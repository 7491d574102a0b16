package jobs.money

import android.app.NotificationManager
import app.dashboard.movemoney.MoveMoneyDoneFragment
import app.dashboard.movemoney.MoveMoneyFragment
import app.dashboard.movemoney.PreFilledDetailsFragment
import com.google.gson.JsonObject
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import jobs.more.More
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost

/**
 * Job 40: push messages handed to the app's messaging service as Android does. A friend's money request
 * comes by push: it is shown only to a logged-in customer, and tapping the notification opens that request
 * ready to pay; paying it pays the friend at the gateway. An action push's notification opens its screen.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job40PushMessagesTest {

    @Test
    fun requestMoneyNotificationOpensTheRequestToPayAndActionNotificationItsScreen() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        More.gateway = gateway
        try {
            val state = gateway.state
            state.customers["255700000001"]!!.balances.remove("USD")
            state.addCustomer("255700000002", "2468", "1991-01-01", "en", "Juma", "Said")
            // Juma asks Asha for money from his phone; the gateway tells Asha's phone by push
            state.requestMoney(json("msisdn" to "255700000002", "receiver" to "255700000001", "amount" to "3000",
                    "currency" to "TZS", "description" to "lunch"))
            val request = state.listMoneyRequests(json("msisdn" to "255700000001")).payload.getAsJsonArray("requests")[0]
            val push = mapOf("responseType" to "CM_REQUEST_MONEY_PAYLOAD", "payload" to
                    """{"title":{"key":"t","languages":{"en":"Juma Said asks you for money"}},"requestMoney":$request}""")
            val app = StartHost.application()
            val manager = app.getSystemService(NotificationManager::class.java)
            StartHost.deliver(push)
            assertTrue(shadowOf(manager).allNotifications.isEmpty()) // not logged in yet

            val home = StartHost.onboard(gateway, app)
            StartHost.deliver(push)
            val shown = shadowOf(manager).allNotifications.single()
            assertEquals("Juma Said asks you for money", shadowOf(shown).contentTitle.toString())
            shown.contentIntent.send() // the customer taps it
            val dashboard = StartHost.follow(gateway, app, until = { it is DashboardActivity && it !== home }) as DashboardActivity
            val details = More.await(20_000) { More.fragments(dashboard).filterIsInstance<PreFilledDetailsFragment>().firstOrNull() }!!
            assertTrue(More.texts(details.requireView()).contains("Juma Said"))
            assertEquals("Reject", details.requireView().findViewById<android.widget.TextView>(R.id.rejectButton).text.toString())
            details.requireView().findViewById<android.view.View>(R.id.acceptButton).performClick() // "Pay now"
            More.idle()
            More.confirmPin(dashboard)
            More.await(20_000) { More.fragments(dashboard).any { it is MoveMoneyDoneFragment }.takeIf { it } }
            assertEquals("PAID", state.moneyRequests.values.single().status)
            assertEquals("3000.00", state.balanceOf("255700000002", "TZS").setScale(2).toPlainString())

            StartHost.deliver(mapOf("responseType" to "PUSH_NOTIFICATION", "payload" to
                    "{\"title\":{\"en\":\"Bonus ready\"},\"description\":{\"en\":\"Tap to claim it\"}," +
                    "\"data\":{\"type\":\"NATIVE\",\"flow\":\"PAY_PERSON\"}}"))
            val action = shadowOf(manager).allNotifications.single { shadowOf(it).contentTitle.toString() == "Bonus ready" }
            assertEquals("Tap to claim it", shadowOf(action).contentText.toString())
            action.contentIntent.send()
            // the tapped notification opens the dashboard on the send-money screen
            val opened = StartHost.follow(gateway, app, until = { it is DashboardActivity && it !== dashboard }) as DashboardActivity
            More.idle()
            assertEquals(MoveMoneyFragment::class.java, opened.supportFragmentManager.findFragmentById(R.id.dashboard_content)!!::class.java)
        } finally {
            gateway.stop()
        }
    }

    private fun json(vararg values: Pair<String, String>) = JsonObject().apply { values.forEach { addProperty(it.first, it.second) } }
}
