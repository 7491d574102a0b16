package jobs.money

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.config.CommonUtils
import app.dashboard.movemoney.MoveMoneyDoneFragment
import app.dashboard.movemoney.MoveMoneyFragment
import app.manager.AppManager
import app.startup.AppState
import app.storage.AppStorage
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import jobs.movemoney.MoveMoney
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.math.BigDecimal
import start.StartHost

/**
 * Job 41: the binary SMS secure channel, against the gateway stand-in's SMS side (the host plays the
 * carrier network). The gateway sends its key as a data SMS; the app's BinarySmsBroadcastReceiver takes
 * it and answers with its own key. When the data connection then turns slow, the PIN login's balance query
 * goes over that channel (the gateway checks the PIN) and its answer opens the dashboard; a send-money
 * payment then starts (quote) and completes (after the PIN) over the channel too, and the money moves.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job41BinarySmsChannelTest {

    private val PHONE = "255700000001"

    @Test
    fun gatewayKeySmsOpensTheChannelThatCarriesLoginAndPaymentWhenDataIsSlow() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            gateway.state.customers[PHONE]!!.balances.remove("USD")
            gateway.state.addCustomer("255700000002", "2468", "1985-05-05", "sw", "Juma", "Said").network = "VODACOM"
            gateway.state.configContent = """{"translations":[],"actionItems":{"version":1,"data":[
                {"priority":1,"nameKey":"send","data":{"type":"NATIVE","flow":"PAY_PERSON"}}]}}"""
            val app = StartHost.application()
            shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS,
                    Manifest.permission.READ_PHONE_STATE)
            // the whitelist the app fetched on an earlier start
            AppManager.getInstance().userSession.setSwlList(listOf("WALLET"))
            // the real start-up opens the app's SMS and HTTPS channels; behind the APK tamper check the
            // configuration (the send-money home card) is downloaded
            StartHost.runOnFastConnection(gateway, app)
            val controller = MPesaApplication.getInstance().applicationController
            controller.onProceed()
            until { controller.appState is AppState.Ready }
            while (shadowOf(app).nextStartedActivity != null) continue
            StartHost.firebaseToken()
            // a customer who has logged in before
            GlobalContext.get().get<AppStorage>().storeValue("first_login", "true")

            // the gateway opens the channel with its key; the app answers with its own
            StartHost.deliverDataSms(app, "WALLET", gateway.sms.openChannel(PHONE))
            val keySms = StartHost.relayDataSms(gateway, app, PHONE, null)
            assertEquals("WALLET", keySms.destinationAddress)
            assertEquals(16001, keySms.destinationPort.toInt())

            // the customer logs in a minute later, past the channels' start-up timeout
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1))
            val pad = Robolectric.buildActivity(PinPadActivity::class.java, PinPadActivity.createIntent(app)).setup().get()
            slowData(app)
            typePin(pad)
            // the gateway's SMS side checks the PIN and answers the balance query with the customer's balances
            val querySms = StartHost.relayDataSms(gateway, app, PHONE, keySms)
            var next: Intent? = null
            until { next = shadowOf(app).nextStartedActivity; next != null }
            assertEquals(DashboardActivity::class.java.name, next?.component?.className)

            // still on slow data, the customer sends money from the home card
            val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, next).setup().get()
            until { CommonUtils.isLoggedInAndReady() }
            dashboard.findViewById<View>(R.id.homeCard0).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val moveMoney = dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_content) as MoveMoneyFragment
            moveMoney.requireView().findViewById<EditText>(R.id.send_to_input_text).setText("255700000002")
            moveMoney.requireView().findViewById<EditText>(R.id.input_amount_value).setText("5000")
            shadowOf(Looper.getMainLooper()).idle()
            moveMoney.requireView().findViewById<View>(R.id.buttonNext).performClick()
            // the payment starts over the channel; the gateway quotes its fee and the receiver's name
            val startSms = StartHost.relayDataSms(gateway, app, PHONE, querySms)
            until { MoveMoney.shows(moveMoney.requireView(), "Juma Said") }
            moveMoney.requireView().findViewById<View>(R.id.buttonPayNow).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val pinRequest = shadowOf(app).nextStartedActivity
            val payPad = Robolectric.buildActivity(PinPadActivity::class.java, pinRequest).setup().get()
            typePin(payPad)
            until { payPad.isFinishing }
            shadowOf(dashboard).receiveResult(pinRequest, shadowOf(payPad).resultCode, shadowOf(payPad).resultIntent)
            // the confirmed payment completes the gateway's operation over the channel: the money moves
            StartHost.relayDataSms(gateway, app, PHONE, startSms)
            until { moveMoney.childFragmentManager.fragments.any { it is MoveMoneyDoneFragment } }
            assertTrue(moveMoney.childFragmentManager.fragments.any { it is MoveMoneyDoneFragment })
            assertEquals(0, BigDecimal("5000").compareTo(gateway.state.balanceOf("255700000002", "TZS")))
            assertEquals(0, BigDecimal("144940").compareTo(gateway.state.balanceOf(PHONE, "TZS")))
        } finally {
            gateway.stop()
        }
    }

    private fun typePin(pad: android.app.Activity) {
        for (digit in listOf(R.id.keypad_button_1, R.id.keypad_button_3, R.id.keypad_button_5, R.id.keypad_button_7)) {
            pad.findViewById<View>(digit).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Runs the main looper until [done] (at most 20 s). */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end && !done()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The phone's data connection drops below the speed the app needs; the app hears it from Android. */
    private fun slowData(app: android.app.Application) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).setLinkDownstreamBandwidthKbps(10)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, caps) }
    }
}
