package jobs.money

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.dashboard.movemoney.MoveMoneyDoneFragment
import app.dashboard.movemoney.MoveMoneyFragment
import app.protocol.request.transaction.OperationRequest
import app.protocol.request.transaction.PayPersonRequest
import app.response.account.ChargesResponse
import app.response.account.NameResolutionResponse
import app.response.transaction.OperationResponse
import app.response.transaction.PayPersonResponse
import android.telephony.SmsManager
import app.codes.Currency
import app.codes.KeyAlgorithm
import app.codes.RiskLevel
import app.codes.VicinityStatus
import app.config.CommonUtils
import app.config.PerfManager
import app.manager.AppManager
import app.model.BalanceElement
import app.protocol.request.transaction.TransactionBaseRequest
import app.protocol.response.SecureChannelNegotiationResponse
import app.response.transaction.BalanceCheckResponse
import app.response.transaction.PaymentTransactionResponse
import app.sms.securechannel.SmsSession
import app.startup.AppState
import app.storage.AppStorage
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import jobs.movemoney.MoveMoney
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
 * slow, the PIN login's balance query goes over that channel and the gateway's SMS answer opens the dashboard;
 * a send-money payment then starts (quote) and completes (after the PIN) over the channel too.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job41BinarySmsChannelTest {

    @Test
    fun gatewayKeySmsOpensTheChannelThatCarriesLoginAndPaymentWhenDataIsSlow() {
        StartHost.phoneBuild()
        val gateway = StartHost.startGateway()
        try {
            gateway.state.customers["255700000001"]!!.balances.remove("USD")
            gateway.state.configContent = """{"translations":[],"actionItems":{"version":1,"data":[
                {"priority":1,"nameKey":"send","data":{"type":"NATIVE","flow":"PAY_PERSON"}}]}}"""
            val app = StartHost.application()
            shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS,
                    Manifest.permission.READ_PHONE_STATE)
            // the whitelist the app fetched on an earlier start
            AppManager.getInstance().userSession.setSwlList(listOf("MPESA"))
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
            typePin(pad)
            // the gateway's SMS side answers the balance query with the customer's balances
            val querySms = awaitSentData(sent)
            val query = gw.parseMessage(querySms.data) as TransactionBaseRequest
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
            val startSms = awaitSentData(querySms)
            val start = gw.parseMessage(startSms.data) as OperationRequest
            val payment = start.requestData as PayPersonRequest
            assertEquals(255700000002L, payment.receiverMsisdn)
            assertEquals(0, BigDecimal("5000").compareTo(payment.amount))
            val quote = OperationResponse()
            quote.setMessageId(start.messageId)
            quote.sessionId = "OP1"; quote.resultCode2 = "0"; quote.successful2 = true
            quote.header.charges = true; quote.header.nameResolution = true
            quote.charges = ChargesResponse().apply { currency = Currency.TZS; chargeAmount = BigDecimal("100") }
            quote.nameResolution = NameResolutionResponse().apply {
                name = "Juma Said"; network = "VODACOM"; vicinity = VicinityStatus.IN_VICINITY; blockRisk = RiskLevel.LOW
            }
            quote.responseData = PayPersonResponse().apply { resultCode = "0"; successful = true }
            app.sendOrderedBroadcast(dataSms("MPESA", gw.encodeMessage(quote)), null)
            until { MoveMoney.shows(moveMoney.requireView(), "Juma Said") }
            moveMoney.requireView().findViewById<View>(R.id.buttonPayNow).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val pinRequest = shadowOf(app).nextStartedActivity
            val payPad = Robolectric.buildActivity(PinPadActivity::class.java, pinRequest).setup().get()
            typePin(payPad)
            until { payPad.isFinishing }
            shadowOf(dashboard).receiveResult(pinRequest, shadowOf(payPad).resultCode, shadowOf(payPad).resultIntent)
            // the confirmed payment completes the gateway's operation over the channel
            val complete = gw.parseMessage(awaitSentData(startSms).data) as OperationRequest
            assertEquals("OP1", complete.sessionId)
            val result = OperationResponse(true)
            result.setMessageId(complete.messageId)
            result.sessionId = "OP1"; result.resultCode2 = "0"; result.successful2 = true
            result.responseData = PayPersonResponse().apply { transactionID = "SMS0002"; resultCode = "0"; successful = true; authorized = true }
            app.sendOrderedBroadcast(dataSms("MPESA", gw.encodeMessage(result)), null)
            until { moveMoney.childFragmentManager.fragments.any { it is MoveMoneyDoneFragment } }
            assertTrue(moveMoney.childFragmentManager.fragments.any { it is MoveMoneyDoneFragment })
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
