package jobs.more

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import app.config.CommonUtils
import app.dashboard.movemoney.MoveMoneyFormFragment
import app.dashboard.movemoney.MoveMoneyFragment
import com.google.android.material.tabs.TabLayout
import com.google.zxing.client.android.Intents
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.qrcode.QrCodeOnboardingActivity
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import start.StartHost

/**
 * Job 30: pay by QR code. In the buy goods form the customer taps the QR button: the scanner first shows
 * the QR onboarding, which asks for the camera; the scanned merchant code prefills the till and amount.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job30QrPaymentTest {

    @Test
    fun scannedMerchantQrPrefillsTheBuyGoodsForm() {
        val dashboard = More.loggedIn {
            it.state.customers["255700000001"]!!.balances.remove("USD")
            it.state.configContent = """{"translations":[],"actionItems":{"version":1,"data":[
                {"priority":1,"nameKey":"goods","data":{"type":"NATIVE","flow":"PAY_MERCHANT"}}]}}"""
        }
        try {
            shadowOf(More.app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
            // once the session is ready the buy goods card opens the payments tabs on Buy goods
            More.await(20_000) { CommonUtils.isLoggedInAndReady().takeIf { it } }
            dashboard.findViewById<View>(R.id.homeCard0).performClick()
            More.idle()
            val moveMoney = dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_content) as MoveMoneyFragment
            val tabs = moveMoney.requireView().findViewById<TabLayout>(R.id.tabsLayout)
            assertEquals(dashboard.getString(R.string.payments_tab_pay_merchant), tabs.getTabAt(tabs.selectedTabPosition)!!.text)
            val goods = More.fragments(dashboard).first { it is MoveMoneyFormFragment && it.isResumed }.requireView()
            goods.findViewById<View>(R.id.send_to_input_picker).performClick()  // the QR button of the till row
            More.idle()
            val scan = shadowOf(dashboard).nextStartedActivityForResult
            // without the camera permission the scanner shows the QR onboarding first, which asks for it
            val scanner = StartHost.start(scan.intent)
            val onboardingRequest = shadowOf(scanner).nextStartedActivityForResult
            assertEquals(QrCodeOnboardingActivity::class.java.name, onboardingRequest.intent.component!!.className)
            val onboarding = StartHost.start(onboardingRequest.intent)
            More.clickable(onboarding.window.decorView, onboarding.getString(R.string.form_continue))!!.performClick()
            val ask = shadowOf(onboarding).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.CAMERA), ask.requestedPermissions.toList())
            shadowOf(More.app).grantPermissions(Manifest.permission.CAMERA)
            onboarding.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            assertTrue(onboarding.isFinishing)
            shadowOf(scanner).receiveResult(onboardingRequest.intent, Activity.RESULT_OK, null)
            assertFalse(scanner.isFinishing)

            // the scanner's callback hands the scanned text back to the form, which is prefilled from it
            shadowOf(dashboard).receiveResult(scan.intent, Activity.RESULT_OK, Intent(Intents.Scan.ACTION)
                    .putExtra(Intents.Scan.RESULT, """{"opType":"1","till":"1234567","amount":"2500","orgName":"Duka"}"""))
            val expected = listOf("1234567", "2,500")
            val shown = More.await(20_000) { More.texts(goods).takeIf { it.containsAll(expected) } } ?: More.texts(goods)
            assertTrue(shown.toString(), shown.containsAll(expected))

            // a code that is neither a till nor a known payment opens the invalid QR error screen
            goods.findViewById<View>(R.id.send_to_input_picker).performClick()
            More.idle()
            shadowOf(dashboard).receiveResult(shadowOf(dashboard).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent(Intents.Scan.ACTION)
                    .putExtra(Intents.Scan.RESULT, "hello"))
            More.idle()
            val error = shadowOf(dashboard).nextStartedActivityForResult.intent
            assertEquals(ErrorActivity::class.java.name, error.component!!.className)
        } finally {
            More.gateway.stop()
        }
    }
}
