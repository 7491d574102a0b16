package jobs.money

import android.Manifest
import android.app.Application
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import app.config.CommonUtils
import app.dashboard.movemoney.MoveMoneyDoneFragment
import app.dashboard.movemoney.MoveMoneyFragment
import app.sms.premium.SmsSessionStore
import app.sms.securechannel.SmsSession
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import jobs.movemoney.MoveMoney
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.math.BigDecimal
import start.StartHost

/**
 * Job 41: the binary SMS secure channel, against the gateway stand-in's SMS side (the host plays the
 * carrier network). The phone already allows the app its SMS permissions, so the start-up from the launcher
 * opens the app's SMS channel, which waits for the gateway's key. The customer onboards and logs in; the
 * gateway's key arrives as a data SMS (from the whitelisted sender the app fetched at start-up), the app's
 * BinarySmsBroadcastReceiver takes it and answers with its own key. Later the customer comes back from the
 * launcher on a slow data connection: the PIN login's balance query goes over the channel (the gateway checks
 * the PIN) and the dashboard opens; a send-money payment from the home card to a customer on the same network
 * then starts (quote) and completes (after the PIN) over the channel too, and the money moves.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job41BinarySmsChannelTest {

    private val PHONE = "255700000001"

    @Test
    fun gatewayKeySmsOpensTheChannelThatCarriesLoginAndPaymentWhenDataIsSlow() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        MoveMoney.gateway = gateway
        try {
            gateway.state.customers[PHONE]!!.balances.remove("USD")
            gateway.state.addCustomer("255700000002", "2468", "1985-05-05", "sw", "Juma", "Said")
            gateway.state.configContent = """{"translations":[],"actionItems":{"version":1,"data":[
                {"priority":1,"nameKey":"send","data":{"type":"NATIVE","flow":"PAY_PERSON"}}]}}"""
            val app = StartHost.application()
            MoveMoney.app = app
            shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS)
            StartHost.onboard(gateway, app)

            // within the SMS channel's start-up wait (TIMEOUT_SDK_INIT on the app's clock) the gateway opens the
            // channel with its key; the app answers with its own
            StartHost.deliverDataSms(app, "WALLET", gateway.sms.openChannel(PHONE))
            val keySms = StartHost.relayDataSms(gateway, app, PHONE, null)
            assertEquals("WALLET", keySms.destinationAddress)
            assertEquals(16001, keySms.destinationPort.toInt())

            // the data connection turns slow; the customer comes back later and the PIN login's balance query
            // goes over the channel
            slowData(app)
            val pad = StartHost.relaunch(gateway, app)
            StartHost.typePin(pad, "1357")
            val querySms = StartHost.relayDataSms(gateway, app, PHONE, keySms)
            val dashboard = StartHost.follow(gateway, app,
                    until = { it is DashboardActivity && it.findViewById<View>(R.id.homeCard0) != null }) as DashboardActivity
            MoveMoney.dashboard = dashboard
            MoveMoney.await { CommonUtils.isLoggedInAndReady() }
            // the gateway's answer carries the query's message id but not the query's nonce: the query, the app's
            // first sealed message, carries its IV after the extended header, and the app keeps the nonce it
            // read the answer under as its base IV xor that id
            assertEquals(0x8D, querySms.data[3].toInt() and 0xFF)
            val queryId = ((querySms.data[1].toInt() and 0xFF) shl 8) or (querySms.data[2].toInt() and 0xFF)
            val channel = SmsSessionStore.sessions.values.single { it.sessionStatus == SmsSession.SessionStatus.SECURE_CHANNEL }
            assertFalse(querySms.data.copyOfRange(5, 17).contentEquals(channel.xorWithIv(queryId, channel.baseIv)))

            // still on slow data, the customer sends money from the home card
            dashboard.findViewById<View>(R.id.homeCard0).performClick()
            MoveMoney.idle()
            val moveMoney = dashboard.supportFragmentManager.findFragmentById(R.id.dashboard_content) as MoveMoneyFragment
            val view = moveMoney.requireView()
            view.findViewById<EditText>(R.id.send_to_input_text).setText("255700000002")
            view.findViewById<EditText>(R.id.input_amount_value).setText("5000")
            MoveMoney.idle()
            view.findViewById<View>(R.id.buttonNext).performClick()
            // the payment starts over the channel; the gateway quotes its fee and the receiver's name
            val startSms = StartHost.relayDataSms(gateway, app, PHONE, querySms)
            MoveMoney.await { MoveMoney.shows(view, "Juma Said") }
            view.findViewById<View>(R.id.buttonPayNow).performClick()
            MoveMoney.idle()
            MoveMoney.confirmWithPin()
            // the confirmed payment completes the gateway's operation over the channel: the money moves
            StartHost.relayDataSms(gateway, app, PHONE, startSms)
            MoveMoney.await { moveMoney.childFragmentManager.fragments.any { it is MoveMoneyDoneFragment } }
            assertTrue(moveMoney.childFragmentManager.fragments.any { it is MoveMoneyDoneFragment })
            assertEquals(0, BigDecimal("5000").compareTo(gateway.state.balanceOf("255700000002", "TZS")))
            // the stand-in's fee: 10 TZS and 1 % of the amount
            assertEquals(0, BigDecimal("144940").compareTo(gateway.state.balanceOf(PHONE, "TZS")))
        } finally {
            gateway.stop()
        }
    }

    /** The phone's data connection drops below the speed the app needs; the app hears it from Android. */
    private fun slowData(app: Application) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).setLinkDownstreamBandwidthKbps(10)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, caps) }
    }
}
