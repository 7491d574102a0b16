package jobs.more

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.dashboard.movemoney.MoveMoneyDoneFragment
import app.dashboard.movemoney.MoveMoneyFragment
import app.rating.AppRatingDialog
import com.ixvoza.mpesa.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 36: app rating prompt. With the configured threshold of one transaction, the done screen of a
 * transaction (a money request) asks for a rating; "help us improve" turns it into the feedback screen,
 * whose button writes to customer care.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job36AppRatingTest {

    @Test
    fun doneScreenAsksForARatingAndFeedbackGoesToCustomerCare() {
        val dashboard = More.loggedIn {
            it.state.customers["255700000001"]!!.balances.remove("USD")
            it.state.addCustomer("255700000002", "2468", "1991-01-01", "en", "Juma", "Said")
            it.state.configContent = """{"translations":[],"actionItems":{"version":1,"data":[
                {"priority":1,"nameKey":"request","data":{"type":"NATIVE","flow":"REQUEST_MONEY"}}]},
                "appProperties":{"version":1,"properties":[{"fieldName":"APP_RATING_TRANSACTIONS_THRESHOLD","value":"1"}]}}"""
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
            val done = More.await(10_000) { More.fragments(dashboard).filterIsInstance<MoveMoneyDoneFragment>().firstOrNull() }!!
            val rating = More.await(5_000) { done.childFragmentManager.fragments.filterIsInstance<AppRatingDialog>().firstOrNull() }!!
            val sheet = rating.requireView()
            assertEquals(dashboard.getString(R.string.app_rating_title), sheet.findViewById<TextView>(R.id.appRatingTitle).text.toString())

            sheet.findViewById<View>(R.id.secondaryButton).performClick()  // help us improve
            More.idle()
            assertEquals(dashboard.getString(R.string.app_rating_feedback_title), sheet.findViewById<TextView>(R.id.appRatingTitle).text.toString())
            shadowOf(More.app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:")),
                    android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "mail"; name = "Mail" } })
            sheet.findViewById<View>(R.id.primaryButton).performClick()  // send email
            More.idle()

            val mail = shadowOf(More.app).nextStartedActivity
            assertEquals(Intent.ACTION_SENDTO, mail.action)
            assertArrayEquals(arrayOf(dashboard.getString(R.string.CUSTOMER_CARE_EMAIL)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        } finally {
            More.gateway.stop()
        }
    }
}
