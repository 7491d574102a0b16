/*
 * Runs when the SMS retriever starts. It registers a new SmsRetrieverReceiver on the given context
 * for the SMS_RETRIEVED broadcast, so each success adds another receiver.
 */
package app.fraud

import android.content.Context
import android.content.IntentFilter
import app.sms.retriever.SmsRetrieverReceiver
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Handles the SMS retriever starting successfully.
 */
class SmsSuccessListener(private val context: Context) : OnSuccessListener<Void> {

    /**
     * Registers the receiver listening for the SMS with the OTC.
     */
    override fun onSuccess(result: Void?) {
        ActivationSupport.log.debug("requestOtcSms SMS retriever successfully start, listening for SMS with OTC")

        ActivationSupport.log.debug("registerSmsOtcBroadcastReceiver for action com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
        val filter = IntentFilter()
        filter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
        // Unregistering this receiver must go through the same Context it was registered on.
        context.registerReceiver(SmsRetrieverReceiver(context), filter)
    }
}
