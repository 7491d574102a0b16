/*
 * Waits for one SMS delivered through the Play services SMS Retriever and turns it into a result
 * on the default EventBus. Constructing the receiver starts a timer. Whichever comes first, the
 * retrieved-SMS broadcast or the timeout, cancels the timer and unregisters the receiver, so
 * normally a single outcome is posted. Success posts OtcRequestEvent(true, code), while a failed
 * status or the timeout posts OtcValidateEvent(false).
 */
package app.sms.retriever

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.config.CommonUtils
import app.config.security.AppLogger
import app.event.OtcRequestEvent
import app.event.OtcValidateEvent
import app.fraud.ActivationSupport
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.greenrobot.eventbus.EventBus
import java.util.Timer
import java.util.TimerTask

/**
 * Broadcast receiver for SMS messages implementing OTC support
 */
internal class SmsRetrieverReceiver(private val context: Context) : BroadcastReceiver() {

    private val log: AppLogger by CommonUtils.injectLogger(this)

    /**
     * Holds this receiver so the timer task can unregister it.
     */
    private val self: SmsRetrieverReceiver?
    private val timeoutTimer: Timer
    private val timeoutTask: TimerTask

    /**
     * Reads the OTC from an SMS delivered by [com.google.android.gms.auth.api.phone.SmsRetriever]:
     * the code is the text after ": " in the first sentence of the message.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        log.debug("onReceive SMS with action=$action")
        if (SmsRetriever.SMS_RETRIEVED_ACTION == action) {

            // Stops the pending timeout first, so it will not also post a failure once this
            // broadcast is handled.
            timeoutTimer.cancel()
            timeoutTimer.purge()

            // Unregister this receiver
            try {
                // Unregistering here uses the broadcast's context, while the timeout path uses the
                // constructor's context.
                context.unregisterReceiver(this)
            } catch (e: Exception) {
                // If not registered don't care
            }
            val extras = intent.extras
            // With no status extra, nothing is posted.
            val status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status?

            if (status != null) {
                log.debug("onReceived status=$status")

                val eventBus = EventBus.getDefault()
                when (status.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        // Get SMS message contents
                        var otc = ""
                        val extras = intent.extras
                        if (extras != null) {
                            val retrievedMessage = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
                            if (retrievedMessage != null) {
                                ActivationSupport.log.debug("getOtcFromSMS extracting OTC from SMS message")
                                if (retrievedMessage.isEmpty()) {
                                    ActivationSupport.log.warning("getOtcFromSMS SMS text is empty")
                                } else {
                                    // Example: "Your code: 4821. Do not share" splits into "Your
                                    // code: 4821" and " Do not share", and the match on the first
                                    // part gives "4821".
                                    val sentences = Regex("\\.").split(retrievedMessage, 0)
                                    if (sentences.isNotEmpty()) {
                                        val matcher = ": (.*)".toPattern().matcher(sentences[0])
                                        if (matcher.find()) {
                                            otc = matcher.group(1) ?: ""
                                        }
                                    }
                                    ActivationSupport.log.debug("getOtcFromSMS extracted OTC from SMS")
                                }
                            }
                        }
                        // The code is still posted, as an empty string, when the message is
                        // missing, empty or has no ": " in its first sentence.
                        eventBus.post(OtcRequestEvent(true, otc))
                    }

                    else ->
                        eventBus.post(OtcValidateEvent(false))
                }
            }
        }
    }

    /**
     * Runs at construction, so the two-minute countdown starts as soon as the receiver is created,
     * whether or not it has been registered yet.
     */
    init {
        this.self = this
        this.timeoutTimer = Timer()
        this.timeoutTask = object : TimerTask() {
            // Runs on the Timer's own background thread, so this failure event is posted from that
            // thread rather than the main thread.
            override fun run() {
                log.warning("SMS retriever timeout")
                timeoutTimer.cancel()
                timeoutTimer.purge()
                context?.let { ctx -> self?.let { rec ->
                    try {
                        ctx.unregisterReceiver(rec)
                    } catch (e: Exception) {
                        // If not registered don't care
                    }
                } }
                EventBus.getDefault().post(OtcValidateEvent(false))
            }
        }
        // Give up waiting for the SMS after two minutes
        timeoutTimer.schedule(timeoutTask, 120 * 1000.toLong())
    }
}
