package jobs.money

import android.app.NotificationManager
import android.content.Context
import b.a.a.a.a.c.dashboard.model.ActionNotification
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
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
 * Job 40: push messages handed to the app's messaging service as Android does. An action push shows a
 * notification that opens the dashboard on the action; a request-money push shows nothing while logged out.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job40PushMessagesTest {

    @Test
    fun actionPushIsShownAndOpensTheDashboardActionWhileRequestMoneyWaitsForLogin() {
        StartHost.phoneBuild()
        val app = StartHost.application()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // a request-money push is only shown to a logged-in user
        StartHost.deliver(mapOf("responseType" to "CM_REQUEST_MONEY_PAYLOAD", "payload" to
                "{\"title\":{\"key\":\"t\",\"languages\":{\"en\":\"Asha asks for money\"}}}"))
        assertTrue(shadowOf(manager).allNotifications.isEmpty())

        StartHost.deliver(mapOf("responseType" to "PUSH_NOTIFICATION", "payload" to
                "{\"title\":{\"en\":\"Bonus ready\"},\"description\":{\"en\":\"Tap to claim it\"}," +
                "\"data\":{\"type\":\"NATIVE\",\"uri\":\"bundles\"}}"))

        val posted = shadowOf(manager).allNotifications
        assertEquals(1, posted.size)
        val shown = shadowOf(posted[0])
        assertEquals("Bonus ready", shown.contentTitle.toString())
        assertEquals("Tap to claim it", shown.contentText.toString())
        val opens = shadowOf(posted[0].contentIntent).savedIntent
        assertEquals(DashboardActivity::class.java.name, opens.component!!.className)
        @Suppress("DEPRECATION")
        val action = opens.getParcelableExtra<ActionNotification>("dashboardAction")!!
        assertEquals("bundles", action.data.uri)
    }
}
