package jobs.movemoney2

import android.view.View
import android.widget.EditText
import app.airtime.tabs.BundlesFragment
import app.config.PerfManager
import app.dashboard.movemoney.MoveMoneyConfirmationFragment
import app.dashboard.movemoney.MoveMoneyDoneFragment
import app.dashboard.movemoney.MoveMoneyFormFragment
import app.fraud.ActivationSupport
import com.google.android.material.tabs.TabLayout
import com.ixvoza.mpesa.R
import jobs.movemoney2.MoveMoney2.await
import jobs.movemoney2.MoveMoney2.clickRow
import jobs.movemoney2.MoveMoney2.confirmWithPin
import jobs.movemoney2.MoveMoney2.fragments
import jobs.movemoney2.MoveMoney2.gateway
import jobs.movemoney2.MoveMoney2.idle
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
 * Job 25: buy a bundle. The home card opens the airtime tabs on the Bundles tab; an off-net (OTT)
 * customer, told that bundles are for the own number, switches tabs, enters the own number (the only case this store build allows: an on-net customer's own
 * number is read-only and another number is restricted), walks the bundle wizard (bundle, network,
 * frequency, amount) built from the served catalogue, confirms with the PIN, the gateway sells the
 * bundle and the done screen follows.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job25BundleTest {

    private val catalogue = ""","bundles":{"version":1,"data":[
        {"type":"SUB_BUNDLE","priority":1,"recipientType":"ANY","provider":"MPESA","bundleTypeName":"Internet",
         "currency":"TZS","planType":"Home network","frequencyType":"Daily","amount":"1000","name":"Daily 1GB",
         "content":{"data":"1GB"},"transactionData":{"code":"D1"}}]}"""

    @Test
    fun buyABundleForTheOwnNumber() {
        try {
            // an off-net (OTT) customer: the bundle form starts empty and takes the customer's own number
            val moveMoney = MoveMoney2.open("BUNDLE", catalogue, loggedIn = {
                PerfManager.getInstance().sessionConfig.saveSetting("otts", ActivationSupport.UserState.PENDING_USER.name)
            })
            // the airtime screen opens on its Bundles tab and first tells an off-net customer that bundles are
            // for the own number; the customer buys for himself
            val restriction = shadowOf(MoveMoney2.app).nextStartedActivity
            val info = StartHost.start(restriction)
            More.clickable(info.window.decorView, info.getString(R.string.error_airtime_restriction_self_button))!!.performClick()
            shadowOf(MoveMoney2.dashboard).receiveResult(restriction, shadowOf(info).resultCode, null)
            // a look at the Top up tab, then back to Bundles; the form of the tab shown takes the number
            val tabs = moveMoney.requireView().findViewById<TabLayout>(R.id.tabsLayout)
            for (tab in listOf(0, 1)) {
                tabs.getTabAt(tab)!!.view.performClick()
                idle()
            }
            val form = fragments(moveMoney).first { it is MoveMoneyFormFragment && it.isResumed }.requireView()
            val number = form.findViewById<EditText>(R.id.send_to_input_text)
            assertEquals("", number.text.toString())
            number.setText("255700000001")
            idle()
            form.findViewById<View>(R.id.buttonNext).performClick()
            await { fragments(moveMoney).any { it is BundlesFragment } }
            for (row in listOf("Internet", "Home network", "Daily", "1,000")) {
                var shown = false
                await { shown = clickRow(moveMoney.requireView(), row); shown }
                assertTrue("wizard row $row", shown)
            }
            await { fragments(moveMoney).any { it is MoveMoneyConfirmationFragment } }
            moveMoney.requireView().findViewById<View>(R.id.buttonPayNow).performClick()
            idle()
            confirmWithPin()
            await { moveMoney.childFragmentManager.fragments.any { it is MoveMoneyDoneFragment } }

            assertTrue(moveMoney.childFragmentManager.fragments.any { it is MoveMoneyDoneFragment })
            // the gateway sold the chosen catalogue bundle to the customer's own number at its price
            assertEquals("Daily 1GB", gateway.state.customers["255700000001"]!!.bundles.single().get("name").asString)
            assertEquals("149000.00", gateway.state.balanceOf("255700000001", "TZS").toPlainString())
        } finally {
            gateway.stop()
        }
    }
}
