package jobs.more

import android.app.Notification
import android.app.NotificationManager
import android.net.Uri
import android.os.Looper
import app.config.security.DynamicLinks
import app.notification.NotificationHelper
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost

/**
 * Job 34, receiver side: the app opened from a friend's invite link (the dynamic link the splash screen
 * kept) registers the invite with the gateway when the PIN pad opens, under the inviter and this customer;
 * a later link from another friend is refused by the gateway and the app shows the "already invited" notification.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job34ReferralReceiverTest {

    @Test
    fun inviteLinkRegistersTheInviteAndARefusedOneIsNotified() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            gateway.state.addCustomer("255700000002", "2468", "1985-05-05", "en", "Juma", "Ali")
            val app = StartHost.application()
            StartHost.runOnFastConnection(gateway, app)
            StartHost.firebaseToken()
            DynamicLinks.baseUri = Uri.parse("https://invite.example/refer?inviter=255700000002&campaignId=c1")

            Robolectric.buildActivity(PinPadActivity::class.java, PinPadActivity.createIntent(app)).setup()
            val end = System.currentTimeMillis() + 20_000
            var registered = false
            while (!registered && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                gateway.pushes.poll()?.let { registered = it["responseType"] == "RC_INVITE_REGISTERED"; StartHost.deliver(it) }
                Thread.sleep(50)
            }
            shadowOf(Looper.getMainLooper()).idle()

            val invite = gateway.state.referralInvites["255700000002"]!!.single()
            assertEquals("c1", invite.get("campaignId").asString)
            assertEquals("255700000001", invite.getAsJsonObject("receiver").get("msisdn").asString)

            // a second friend's link: the gateway refuses (already invited) and the app tells the customer
            gateway.state.addCustomer("255700000003", "2468", "1985-05-05", "en", "Asha", "Ali")
            DynamicLinks.baseUri = Uri.parse("https://invite.example/refer?inviter=255700000003&campaignId=c1")
            Robolectric.buildActivity(PinPadActivity::class.java, PinPadActivity.createIntent(app)).setup()
            val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
            var shown: Notification? = null
            while (shown == null && System.currentTimeMillis() < end + 20_000) {
                shadowOf(Looper.getMainLooper()).idle()
                gateway.pushes.poll()?.let { StartHost.deliver(it) }
                shown = notifications.getNotification(NotificationHelper.NotificationType.ActionNotification.id)
                Thread.sleep(50)
            }
            assertEquals(app.getString(R.string.referral_register_error_already_a_user_title),
                    shown!!.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
            assertEquals(null, gateway.state.referralInvites["255700000003"]?.firstOrNull())
        } finally {
            gateway.stop()
        }
    }
}
