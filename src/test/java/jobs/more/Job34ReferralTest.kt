package jobs.more

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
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
 * Job 34: referral programme. The configuration carries an active campaign; Settings -> Refer a friend
 * asks the gateway for the customer's invites and shows the completed ones against the campaign's limit;
 * the invite button shares the campaign's message with a short referral link.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job34ReferralTest {

    @Test
    fun referAFriendShowsTheGatewaysCompletedInvitesAndSharesTheLink() {
        val dashboard = More.loggedIn {
            it.state.configContent = """{"translations":[{"key":"invite","languages":{"en":"Join me: [URL Link]"}}],
                "actionItems":{"version":1,"data":[{"priority":1,"nameKey":"settings","data":{"type":"NATIVE","flow":"SETTINGS"}}]},"referralCampaign":{"version":1,"data":{"id":"c1",
                "creationDate":1,"startDate":1,"endDate":0,"conversionEvent":"FIRST_LOGIN","inviteMessageKey":"invite",
                "rewards":[{"target":"SENDER","type":"SINGLE","prizeCategory":"AIRTIME","amount":"500","maxInvites":3}],
                "screens":[{"type":"SENDER_INITIAL","titleKey":"t","descriptionKey":"d"}]}}}"""
            it.state.referralInvites["255700000001"] = mutableListOf(invite("i1", "COMPLETED"), invite("i2", "PENDING"))
        }
        try {
            dashboard.findViewById<View>(R.id.homeCard0).performClick()  // the settings shortcut on home
            More.idle()
            More.row(dashboard, dashboard.getString(R.string.settings_page_refer_a_friend)).performClick()
            // 1 of the 3 invites the campaign rewards is completed
            val expected = dashboard.getString(R.string.referral_single_with_limit_rewards_title, 1, 3)
            val progress = More.await(20_000) {
                dashboard.findViewById<TextView>(R.id.referralProgressText)?.takeIf { it.isShown }?.text?.toString()?.takeIf { it == expected }
            }

            assertEquals(expected, progress)

            // sharing the invite link: the share sheet gets the campaign's message with the short link
            dashboard.findViewById<View>(R.id.referralButton).performClick()
            val chooser = More.await(10_000) { shadowOf(dashboard).nextStartedActivity }!!
            val message = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            assertTrue(message, Regex("Join me: https://links\\.example/\\w+").matches(message))
        } finally {
            More.gateway.stop()
        }
    }

    private fun invite(id: String, status: String) = JsonParser.parseString("""{"id":"$id","campaignId":"c1",
        "updateDate":1,"receiver":{"msisdn":"2557000000$id","firstName":"F","lastName":"L"},"status":"$status"}""").asJsonObject
}
