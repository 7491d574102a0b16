package jobs.movemoney2

import android.view.View
import android.widget.EditText
import app.airtime.tabs.BundlesFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import jobs.movemoney2.MoveMoney2.await
import jobs.movemoney2.MoveMoney2.clickRow
import jobs.movemoney2.MoveMoney2.fragments
import jobs.movemoney2.MoveMoney2.gateway
import jobs.movemoney2.MoveMoney2.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 25: buy a bundle. The home card opens the airtime tabs on the Bundles tab; the customer enters
 * the number and walks the bundle wizard (bundle, network, frequency, amount) built from the served
 * catalogue. This store build refuses a bundle for another number with the restricted-for-others
 * screen once the bundle is chosen.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job25BundleTest {

    private val catalogue = ""","bundles":{"version":1,"data":[
        {"type":"SUB_BUNDLE","priority":1,"recipientType":"ANY","provider":"MPESA","bundleTypeName":"Internet",
         "currency":"TZS","planType":"Vodacom","frequencyType":"Daily","amount":"1000","name":"Daily 1GB",
         "content":{"data":"1GB"},"transactionData":{"code":"D1"}}]}"""

    @Test
    fun bundleWizardFromTheBundlesTab() {
        try {
            val moveMoney = MoveMoney2.open("BUNDLE", catalogue)
            await { fragments(moveMoney).any { it.view?.findViewById<View>(R.id.buttonNext) != null } }
            val form = fragments(moveMoney).first { it.view?.findViewById<View>(R.id.buttonNext) != null }.requireView()
            form.findViewById<EditText>(R.id.send_to_input_text).setText("255700000002")
            idle()
            form.findViewById<View>(R.id.buttonNext).performClick()
            await { fragments(moveMoney).any { it is BundlesFragment } }
            for (row in listOf("Internet", "Vodacom", "Daily", "1,000")) {
                var shown = false
                await { shown = clickRow(moveMoney.requireView(), row); shown }
                assertTrue("wizard row $row", shown)
            }
            idle()
            val next = shadowOf(MoveMoney2.app).nextStartedActivity
            assertEquals(ErrorActivity::class.java.name, next.component?.className)
            assertEquals("RESTRICTED_FOR_OTHERS_ACTION", next.getStringExtra("extra_error_code"))
        } finally {
            gateway.stop()
        }
    }
}
