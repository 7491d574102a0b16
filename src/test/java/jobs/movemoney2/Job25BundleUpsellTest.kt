package jobs.movemoney2

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.config.PerfManager
import app.airtime.tabs.BundlesFragment
import app.dashboard.movemoney.MoveMoneyConfirmationFragment
import app.dashboard.movemoney.MoveMoneyDoneFragment
import app.dashboard.movemoney.MoveMoneyFormFragment
import app.fraud.ActivationSupport
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.information.InformationActivity
import jobs.movemoney2.MoveMoney2.await
import jobs.movemoney2.MoveMoney2.clickRow
import jobs.movemoney2.MoveMoney2.confirmWithPin
import jobs.movemoney2.MoveMoney2.fragments
import jobs.movemoney2.MoveMoney2.gateway
import jobs.movemoney2.MoveMoney2.idle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog

/**
 * Job 25: bundle upsell offer and opt-out. The chosen bundle is promoted, so Pay now first asks the gateway
 * for an offer; the offer screen shows, the customer turns offers off (the gateway keeps the opt-out) and
 * the chosen bundle is bought after the PIN.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job25BundleUpsellTest {

    @Test
    fun offerScreenOptOutThenTheChosenBundleIsBought() {
        try {
            val moveMoney = MoveMoney2.open("BUNDLE", ""","bundles":{"version":1,"data":[
                {"type":"SUB_BUNDLE","priority":1,"recipientType":"ANY","provider":"MPESA","bundleTypeName":"Internet",
                 "currency":"TZS","planType":"Home network","frequencyType":"Daily","amount":"1000","name":"Daily 1GB","upsellPromo":true,
                 "content":{"data":"1GB"},"transactionData":{"code":"D1","shortcode":"155155"}}]}""", loggedIn = {
                PerfManager.getInstance().sessionConfig.saveSetting("otts", ActivationSupport.UserState.PENDING_USER.name)
            }) {
                it.state.upsellOffers["155155"] = JsonParser.parseString("""{"type":"EXTERNAL_BUNDLE","priority":1,
                    "provider":"MPESA","currency":"TZS","amount":"1500","name":"Daily 2GB","transactionData":{"code":"D2"}}""").asJsonObject
            }
            // from the Top up tab back to Bundles: the form of the tab shown takes the own number
            val tabs = moveMoney.requireView().findViewById<TabLayout>(R.id.tabsLayout)
            for (tab in listOf(0, 1)) {
                tabs.getTabAt(tab)!!.view.performClick()
                idle()
            }
            val form = fragments(moveMoney).first { it is MoveMoneyFormFragment && it.isResumed }.requireView()
            form.findViewById<EditText>(R.id.send_to_input_text).setText("255700000001")
            idle()
            form.findViewById<View>(R.id.buttonNext).performClick()
            await { fragments(moveMoney).any { it is BundlesFragment } }
            for (row in listOf("Internet", "Home network", "Daily", "1,000")) {
                await { clickRow(moveMoney.requireView(), row) }
            }
            await { fragments(moveMoney).any { it is MoveMoneyConfirmationFragment } }
            while (shadowOf(MoveMoney2.app).nextStartedActivity != null) continue
            moveMoney.requireView().findViewById<View>(R.id.buttonPayNow).performClick()

            // the gateway's offer opens the offer screen; the customer turns offers off
            var request: android.content.Intent? = null
            await { request = shadowOf(MoveMoney2.app).nextStartedActivity; request != null }
            assertEquals(InformationActivity::class.java.name, request!!.component!!.className)
            val offer = start.StartHost.start(request!!)
            idle()
            val disable = offer.getString(R.string.bundle_upsell_offer_disable)
            clickText(offer.window.decorView, disable)
            idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            await { gateway.state.upsellOptOuts.isNotEmpty() && offer.isFinishing }
            shadowOf(MoveMoney2.dashboard).receiveResult(request, shadowOf(offer).resultCode, shadowOf(offer).resultIntent)
            idle()
            confirmWithPin()
            await { moveMoney.childFragmentManager.fragments.any { it is MoveMoneyDoneFragment } }

            assertEquals(listOf("255700000001"), gateway.state.upsellOptOuts)
            assertEquals("Daily 1GB", gateway.state.customers["255700000001"]!!.bundles.single().get("name").asString)
        } finally {
            gateway.stop()
        }
    }

    private fun clickText(view: View, text: String): Boolean = when {
        view is TextView && view.text.toString() == text -> view.performClick()
        view is android.view.ViewGroup -> (0 until view.childCount).any { clickText(view.getChildAt(it), text) }
        else -> false
    }
}
