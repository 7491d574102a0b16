package jobs.money

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.telephony.SmsManager
import app.codes.Currency
import app.codes.KeyAlgorithm
import app.config.PerfManager
import app.manager.AppManager
import app.model.BalanceElement
import app.protocol.request.transaction.TransactionBaseRequest
import app.protocol.response.SecureChannelNegotiationResponse
import app.response.transaction.BalanceCheckResponse
import app.response.transaction.PaymentTransactionResponse
import app.sms.securechannel.SmsSession
import app.storage.AppStorage
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
 * Job 41: the binary SMS secure channel. The gateway (played here with the app's own SmsSession, as its
 * SMS side) sends its key as a data SMS; the app's BinarySmsBroadcastReceiver takes it, answers with its
 * own key by data SMS, and both ends then hold the same channel key. When the data connection then turns
 * slow, the PIN login's balance query goes over that channel and the gateway's SMS answer opens the dashboard.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job41BinarySmsChannelTest {

    @Test
    fun gatewayKeySmsOpensTheChannelThatCarriesTheLoginWhenDataIsSlow() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            val app = StartHost.application()
            shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS,
                    Manifest.permission.READ_PHONE_STATE)
            // the whitelist the app fetched on an earlier start
            AppManager.getInstance().userSession.setSwlList(listOf("MPESA"))
            // the real start-up (up to the APK tamper check) opens the app's SMS and HTTPS channels
            StartHost.runOnFastConnection(gateway, app)
            StartHost.firebaseToken()
            // a customer who has logged in before
            GlobalContext.get().get<AppStorage>().storeValue("first_login", "true")

            val gw = SmsSession("gateway")
            val keyRequest = gw.createKeyExchangeRequest(KeyAlgorithm.ECDH)
            app.sendOrderedBroadcast(dataSms("MPESA", gw.encodeMessage(keyRequest)), null)
            val sent = awaitSentData(null)

            assertEquals("MPESA", sent.destinationAddress)
            assertEquals(16001, sent.destinationPort.toInt())
            val reply = gw.parseMessage(sent.data) as SecureChannelNegotiationResponse
            assertEquals(keyRequest.messageId, reply.messageId)
            gw.handleKeyExchange(reply)
            val appSide = SmsSession.getSession(PerfManager.getInstance().sessionConfig.carrier)
            assertArrayEquals(gw.sharedSecret, appSide.sharedSecret)

            // the customer logs in a minute later, past the channels' start-up timeout
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1))
            val pad = Robolectric.buildActivity(PinPadActivity::class.java, PinPadActivity.createIntent(app)).setup().get()
            slowData(app)
            for (digit in listOf(R.id.keypad_button_1, R.id.keypad_button_3, R.id.keypad_button_5, R.id.keypad_button_7)) {
                pad.findViewById<android.view.View>(digit).performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
            // the gateway's SMS side answers the balance query with the customer's balances
            val query = gw.parseMessage(awaitSentData(sent).data) as TransactionBaseRequest
            val customer = gateway.state.customers[query.requestData.msisdn.toString()]!!
            val answer = PaymentTransactionResponse()
            answer.setMessageId(query.messageId)
            answer.responseData = BalanceCheckResponse().apply {
                transactionID = "SMS0001"; resultCode = "0"; successful = true; authorized = true
                balanceElements = customer.balances.map { (code, amount) ->
                    BalanceElement().apply {
                        currency = Currency.valueOf(code)
                        availableBalance = amount; currentBalance = amount
                        reservedBalance = BigDecimal.ZERO; unclearedBalance = BigDecimal.ZERO
                    }
                }
            }
            app.sendOrderedBroadcast(dataSms("MPESA", gw.encodeMessage(answer)), null)
            assertEquals(DashboardActivity::class.java.name, awaitNextActivity(app))
        } finally {
            gateway.stop()
        }
    }

    /** The phone's data connection drops below the speed the app needs; the app hears it from Android. */
    private fun slowData(app: android.app.Application) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).setLinkDownstreamBandwidthKbps(10)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, caps) }
    }

    private fun awaitNextActivity(app: android.app.Application): String? {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it.component?.className }
            Thread.sleep(50)
        }
        return null
    }

    /** The next data SMS the app sends after [previous]. */
    private fun awaitSentData(previous: Any?): org.robolectric.shadows.ShadowSmsManager.DataMessageParams {
        val shadow = shadowOf(SmsManager.getDefault())
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val sent = shadow.lastSentDataMessageParams
            if (sent != null && sent !== previous) return sent
            Thread.sleep(50)
        }
        throw AssertionError("no data SMS sent")
    }

    /** A received data SMS (SMS-DELIVER, 8-bit data, port-addressed to the app's port) from [sender]. */
    private fun dataSms(sender: String, data: ByteArray): Intent {
        val packed = ByteArray((sender.length * 7 + 7) / 8)
        sender.forEachIndexed { n, c ->
            for (i in 0 until 7) if ((c.code shr i) and 1 == 1) {
                val bit = n * 7 + i
                packed[bit / 8] = (packed[bit / 8].toInt() or (1 shl (bit % 8))).toByte()
            }
        }
        val header = byteArrayOf(0x06, 0x05, 0x04, 0x3E, 0x81.toByte(), 0x3E, 0x81.toByte())
        val pdu = byteArrayOf(0x00, 0x44, ((sender.length * 7 + 3) / 4).toByte(), 0xD0.toByte()) + packed +
                byteArrayOf(0x00, 0x04, 0x62, 0x21, 0x71, 0x40, 0x50, 0x00, 0x00, (header.size + data.size).toByte()) +
                header + data
        // Android adds the data URI sms://localhost:16001; the host drops the receiver's <data> filter, so none here.
        return Intent("android.intent.action.DATA_SMS_RECEIVED")
                .putExtra("pdus", arrayOf<Any>(pdu)).putExtra("format", "3gpp")
    }
}
