package jobs.more

import android.net.Uri
import android.os.Looper
import app.config.security.DynamicLinks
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
 * kept) registers the invite with the gateway when the PIN pad opens, under the inviter and this customer.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job34ReferralReceiverTest {

    @Test
    fun inviteLinkRegistersTheInviteWithTheGateway() {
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
            while (gateway.state.referralInvites["255700000002"].isNullOrEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }

            val invite = gateway.state.referralInvites["255700000002"]!!.single()
            assertEquals("c1", invite.get("campaignId").asString)
            assertEquals("255700000001", invite.getAsJsonObject("receiver").get("msisdn").asString)
        } finally {
            gateway.stop()
        }
    }
}
