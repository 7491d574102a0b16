/*
 * Detects user inactivity for a TimeoutActivity by keeping a deadline on the elapsedRealtime clock
 * in shared preferences, along with a delayed handler message that leads to onTimeout. ON_STOP
 * cancels the pending message. ON_START compares the clock with the stored deadline and either
 * opens the PIN pad at once or rearms the timer. cancelDetection is set when the PIN pad is
 * opened, and it makes the next start rearm instead of firing again.
 */
package com.ixvoza.mpesa.v2.inactivity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.model.profile.DelayedHandler
import app.config.security.LoggingBase
import app.config.AppConfig
import app.config.CommonUtils
import app.ui.TimeoutActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity

class InactivityLifecycleObserver(private val activity: TimeoutActivity,
                                  private val lifecycle: Lifecycle)
    : LoggingBase(), LifecycleObserver, DelayedHandler.TimeoutListener {

    private val inactivityKey: String = "key_inactivity"

    private val timeoutKey: String = "key_inactivity_timeout"

    private var cancelDetection: Boolean = false

    private val noTimeout: Long = -1

    private val timeoutDuration = AppConfig.getIntValue("TIMEOUT_INACTIVITY")

    private var timeoutHandler: DelayedHandler = DelayedHandler(timeoutDuration, this)

    init {
        saveTimeout()
    }

    fun restartTimer() {
        saveTimeout()
        // 1234 is the message id of the timeout handler
        val delayedHandler = timeoutHandler
        // Removing the message first keeps at most one timeout pending, so each call pushes it
        // back by the full delay rather than adding another.
        delayedHandler.handler.removeMessages(1234)
        val message = Message()
        message.what = 1234
        delayedHandler.handler.sendMessageDelayed(message, delayedHandler.delay.toLong())
    }

    private fun saveTimeout() {
        // The file and key are fixed, so every observer shares and overwrites the same deadline.
        val prefs = activity.getSharedPreferences(inactivityKey, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        log.debug("resetInactivityTimeout: ${SystemClock.elapsedRealtime() + timeoutDuration}")
        // Stores an absolute deadline, and elapsedRealtime keeps counting during deep sleep and
        // ignores wall-clock changes, so the comparison on return stays valid.
        editor.putLong(timeoutKey, SystemClock.elapsedRealtime() + timeoutDuration)
        editor.apply()
    }

    /**
     * Inactivity timeout has transpired, prompt the PinPad activity
     */
    override fun onTimeout() {
        // Only open PinPad if we are still STARTED
        if (lifecycle.currentState >= Lifecycle.State.STARTED) {
            // Keeps the next ON_START, such as on return from the PIN pad, from firing again on
            // the deadline that has already expired.
            cancelDetection = true
            CommonUtils.clearLoginState()
            val intent = Intent(activity, PinPadActivity::class.java)
            intent.putExtra("isInactivity", true)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivityForResult(intent, 3)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        log.debug("onAppBackgrounded: activity= $activity")
        timeoutHandler.handler.removeMessages(1234)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        val prefs = activity.getSharedPreferences(inactivityKey, Context.MODE_PRIVATE)
        val inactivityTimeout = prefs.getLong(timeoutKey, noTimeout)
        log.debug("onAppForegrounded: "
                + "activity= $activity, "
                + "elapsedRealtime = ${SystemClock.elapsedRealtime()}, "
                + "inactivityTimeout= $inactivityTimeout}, "
                + "cancelDetection=$cancelDetection")
        // In startup case, timeout might not be set yet, don't kick PIN pad
        if (inactivityTimeout != noTimeout) {
            // Example: with a duration of 300000 saved at clock 1000000, the deadline is 1300000,
            // so a start at 1400000 opens the PIN pad and a start at 1200000 rearms the timer for
            // a full 300000.
            if (SystemClock.elapsedRealtime() >= inactivityTimeout && !cancelDetection) {
                onTimeout()
                return
            } else {
                restartTimer()
            }
        } else {
            restartTimer()
        }

        // This is reached only when no timeout fired, so a set flag is cleared after one skipped
        // check.
        cancelDetection = false
    }
}
