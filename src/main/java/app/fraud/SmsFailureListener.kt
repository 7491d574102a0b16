package app.fraud

import app.event.OtcValidateEvent
import com.google.android.gms.tasks.OnFailureListener
import org.greenrobot.eventbus.EventBus

/**
 * Handles the SMS retriever failing to start.
 */
object SmsFailureListener : OnFailureListener {

    /**
     * Notifies that the OTC validation has failed.
     */
    override fun onFailure(e: Exception) {
        ActivationSupport.log.error("requestOtcSms SMS retriever failed to start\n$e")

        // A retriever start failure is reported to subscribers as a failed OTC validation.
        EventBus.getDefault().post(OtcValidateEvent(false))
    }
}
