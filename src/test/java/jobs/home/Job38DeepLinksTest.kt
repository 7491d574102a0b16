package jobs.home

import app.bundle.model.BundleType
import app.dashboard.DashboardViewModel
import app.dashboard.movemoney.MoveMoneyFragment
import app.dashboard2.DashboardViewModelInterface.DashboardItem
import app.movemoney.types.MoveMoneyType
import com.ixvoza.mpesa.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 38: a home shortcut whose action is an in-app deep link (the app's own scheme: bundle, mini-app) is
 * tapped; DeepLinkRouter turns it into the dashboard item the dashboard is asked to show.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job38DeepLinksTest {

    @After
    fun tearDown() = Home.stop()

    private fun action(priority: Int, uri: String) =
            """{"priority":$priority,"nameKey":"shortcut_$priority","data":{"type":"DEEP_LINK","uri":"$uri"}}"""

    @Test
    fun bundleLinksOpenTheBundlePurchaseAndUnknownLinksAreDropped() {
        val dashboard = Home.loggedIn("""{"translations":[],"actionItems":{"version":1,"data":[
            ${action(1, "mpesa://bundle?provider=mpesa&planType=DATA&frequencyType=DAILY")},
            ${action(2, "mpesa://mini-app?id=no-such-app")},
            ${action(3, "mpesa://bundle?provider=MPESA&bundleTypeName=no-such-bundle")}]}}""")
        // The dashboard's own view model: the dashboard opens the screen of each item posted to it.
        val shown = dashboard.getViewModel<DashboardViewModel>().getItems()

        dashboard.findViewById<android.view.View>(R.id.homeCard1).performClick()
        dashboard.findViewById<android.view.View>(R.id.homeCard2).performClick()
        Home.idle()
        assertTrue("unknown links open nothing", shown.value is DashboardItem.Placeholder)

        dashboard.findViewById<android.view.View>(R.id.homeCard0).performClick()
        Home.idle()
        val item = shown.value as DashboardItem.Airtime
        assertEquals(MoveMoneyType.Bundle, item.type)
        assertEquals(BundleType.SUB_BUNDLE, item.selectedBundle!!.type)
        assertEquals("DATA", item.selectedBundle!!.keyNetwork)
        assertEquals("DAILY", item.selectedBundle!!.keyFrequency)
        assertEquals(MoveMoneyFragment::class.java, dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_content)!!::class.java)
    }
}
