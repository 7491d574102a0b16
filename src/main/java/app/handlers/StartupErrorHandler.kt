/*
 * Holds the startup job and the callback, and reacts to EventBus events that arrive during
 * startup. The handler registers with the default EventBus as soon as it is constructed, so sticky
 * events posted earlier are delivered immediately. An OTP validation result either lets startup
 * proceed or reports the off-net SIM error, and a PlaceholderEvent reports the certificate error
 * only once.
 */
package app.handlers

import android.content.Context
import app.config.event.PlaceholderEvent
import app.config.security.LoggingBase
import app.event.OtpState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StartupErrorHandler(
        val context: Context,
        val callback: Callback) : LoggingBase() {

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * This is the current startup coroutine. ErrorDialogClickListener replaces it on retry, and
     * the event handlers cancel it.
     */
    var job: Job? = null
    var sslHandled: Boolean = false

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun handleEvent(dbTamperedEvent: StartupError.Marker) {
        EventBus.getDefault().removeStickyEvent(dbTamperedEvent)
        log.warning("handleEvent dbTamperedEvent=$dbTamperedEvent")
        job?.cancel()
        throw NullPointerException()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun handleEvent(event: OtpState) {
        log.verbose("handleEvent OTTSimValidatedEvent, received with success=" +
                "${event.success} result=${event.enabled}")
        job?.cancel()
        // Any failed, disabled or locked result leaves the sticky event posted, so later
        // subscribers still receive it. Only a success removes it.
        if (!event.success || !event.enabled || event.locked) {
            log.verbose("handleEvent OTTSimValidatedEvent, sending error to start OttActivationActivity" +
                    " with currentOttState=BLOCK_USER")
            callback.onStartupError(StartupError.create(context, "Off-net user has swapped SIM"))
        } else {
            EventBus.getDefault().removeStickyEvent(event)
            callback.onProceed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: PlaceholderEvent) {
        // sslHandled keeps repeated events from producing more than one certificate error dialog
        // per handler.
        if (sslHandled) return
        sslHandled = true
        callback.onStartupError(StartupError.create(context, "SSLHandshakeException exception"))
    }

    /**
     * The callback also serves as the coroutine scope in which the startup jobs are launched.
     */
    interface Callback: CoroutineScope {
        fun onStartupError(startupError: StartupError)
        fun onProceed()
    }
}
