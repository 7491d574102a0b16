package app.sms.premium

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.telephony.SmsManager
import app.banking.request.session.WitSmsSessionManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Sends one binary SMS of the secure channel to the gateway number of [session] and waits for the
 * system's sent result, which a [DataSmsReceiver] records.
 */
class DataSmsSender(private val session: WitSmsSessionManager, private val timeoutMillis: Long = 30_000L) {

    /**
     * Sends [data] on the secure channel's port and blocks (so not on the main thread) until the
     * "DATA_SMS_SENT" result for [messageId] comes or the timeout passes. Gives the result code
     * (Activity.RESULT_OK, -1, when sent) and its name; nulls when no result came in time;
     * RESULT_ERROR_GENERIC_FAILURE without a name when there is nothing to send or no gateway number.
     */
    fun sendSms(data: ByteArray?, messageId: Int): Pair<Int?, String?> {
        val number = session.gatewayNumber
        if (data == null || data.isEmpty() || number.isNullOrEmpty()) {
            return Pair(SmsManager.RESULT_ERROR_GENERIC_FAILURE, null)
        }
        val context = session.context
        val sentLatch = CountDownLatch(1)
        val receiver = object : DataSmsReceiver(messageId, System.currentTimeMillis(), timeoutMillis) {
            override fun onReceive(context: Context, intent: Intent?) {
                super.onReceive(context, intent)
                if (saveCode != null) sentLatch.countDown()
            }
        }
        val filter = IntentFilter("DATA_SMS_SENT")
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
        try {
            val sent = Intent("DATA_SMS_SENT").setPackage(context.packageName).putExtra("messageId", messageId)
            val sentIntent = PendingIntent.getBroadcast(context, messageId, sent, PendingIntent.FLAG_IMMUTABLE)
            SmsManager.getDefault().sendDataMessage(number, null, WitSmsSessionManager.DATA_SMS_PORT, data, sentIntent, null)
            sentLatch.await(timeoutMillis, TimeUnit.MILLISECONDS)
        } finally {
            context.unregisterReceiver(receiver)
        }
        return Pair(receiver.saveCode, receiver.saveText)
    }
}
