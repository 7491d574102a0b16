package jobs.money

import android.app.NotificationManager
import android.content.Context
import app.bundle.action.ActionType
import app.dashboard.movemoney.MoveMoneyFragment
import b.a.a.a.a.c.dashboard.model.ActionNotification
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import jobs.home.Home
import start.StartHost

/**
 * Job 40: push messages handed to the app's messaging service as Android does. An action push shows a
 * notification that opens the dashboard on the action; a request-money push shows nothing while logged out.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job40PushMessagesTest {

    @Test
    fun actionPushIsShownAndOpensTheDashboardActionWhileRequestMoneyWaitsForLogin() {
        val app = Home.start()
        try {
            val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // a request-money push is only shown to a logged-in user
            StartHost.deliver(mapOf("responseType" to "CM_REQUEST_MONEY_PAYLOAD", "payload" to
                    "{\"title\":{\"key\":\"t\",\"languages\":{\"en\":\"Asha asks for money\"}}}"))
            assertTrue(shadowOf(manager).allNotifications.isEmpty())

            StartHost.deliver(mapOf("responseType" to "PUSH_NOTIFICATION", "payload" to
                    "{\"title\":{\"en\":\"Bonus ready\"},\"description\":{\"en\":\"Tap to claim it\"}," +
                    "\"data\":{\"type\":\"NATIVE\",\"flow\":\"PAY_PERSON\"}}"))

            val posted = shadowOf(manager).allNotifications
            assertEquals(1, posted.size)
            val shown = shadowOf(posted[0])
            assertEquals("Bonus ready", shown.contentTitle.toString())
            assertEquals("Tap to claim it", shown.contentText.toString())
            val opens = shadowOf(posted[0].contentIntent).savedIntent
            assertEquals(DashboardActivity::class.java.name, opens.component!!.className)
            @Suppress("DEPRECATION")
            val action = opens.getParcelableExtra<ActionNotification>("dashboardAction")!!
            assertEquals(ActionType.PAY_PERSON, action.data.flow)
            // the tapped notification opens the dashboard on the send-money screen
            val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, opens).setup().get()
            Home.idle()
            assertEquals(MoveMoneyFragment::class.java, dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_content)!!::class.java)
        } finally {
            Home.gateway.stop()
        }
    }
}
