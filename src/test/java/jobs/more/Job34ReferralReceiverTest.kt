package jobs.more

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.config.AppConfig
import app.notification.NotificationHelper
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost
import java.time.Duration

/**
 * Job 34, receiver side: the app opened from a friend's invite link (the dynamic link the splash screen
 * kept) registers the invite with the gateway when the PIN pad opens, under the inviter and this customer;
 * a later link from another friend is refused by the gateway and the app shows the "already invited" notification.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job34ReferralReceiverTest {

    @After
    fun stop() = More.gateway.stop()

    /** The user taps [link]: Android hands the resolved dynamic link to the splash screen; the app routes to the PIN pad. */
    private fun openInviteLink(link: String): Activity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClassName(More.app, SplashscreenActivity::class.java.name)
        SafeParcelableSerializer.serializeToIntentExtra(DynamicLinkData(link, link, 0, 0L, null, null), intent,
                "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
        StartHost.start(intent)
        return StartHost.follow(More.gateway, More.app, until = { it is PinPadActivity && !it.intent.getBooleanExtra("isInactivity", false) })
    }

    @Test
    fun inviteLinkRegistersTheInviteAndARefusedOneIsNotified() {
        More.loggedIn {
            it.state.addCustomer("255700000002", "2468", "1985-05-05", "en", "Juma", "Ali")
            it.state.addCustomer("255700000003", "2468", "1985-05-05", "en", "Asha", "Ali")
        }
        // the session ends (the app locks with its PIN pad) and the customer leaves the app
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.getIntValue("TIMEOUT_INACTIVITY") + 1_000L))
        StartHost.follow(More.gateway, More.app, until = { it is PinPadActivity })

        openInviteLink("https://invite.example/refer?inviter=255700000002&campaignId=c1")
        val invite = More.await(20_000) { More.gateway.state.referralInvites["255700000002"]?.singleOrNull() }!!
        assertEquals("c1", invite.get("campaignId").asString)
        assertEquals("255700000001", invite.getAsJsonObject("receiver").get("msisdn").asString)

        // a second friend's link: the gateway refuses (already invited) and the app tells the customer
        openInviteLink("https://invite.example/refer?inviter=255700000003&campaignId=c1")
        val notifications = shadowOf(More.app.getSystemService(NotificationManager::class.java))
        val shown = More.await(20_000) { notifications.getNotification(NotificationHelper.NotificationType.ActionNotification.id) }!!
        assertEquals(More.app.getString(R.string.referral_register_error_already_a_user_title),
                shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(null, More.gateway.state.referralInvites["255700000003"]?.firstOrNull())
    }
}
