/*
 * Counts down the code's validity and posts the remaining time as "MM : SS" text to the view
 * model's pendingEvents. An hours field is prefixed when at least an hour is left. When the
 * countdown ends, it deletes the VALIDATE_OTP entry from the current user session, if there is
 * one.
 */
package app.fraud.ui

import android.annotation.SuppressLint
import android.os.CountDownTimer
import app.manager.AppManager
import app.livedata.ConsumableEvent as Event

class OtpCountDownTimer(val viewModel: FraudPreventionViewModel, durationmillis: Long, intervalmillis: Long) : CountDownTimer(durationmillis, intervalmillis) {

    override
    fun onFinish() {
        //data cleanup and reset otp flag
        AppManager.getInstance().userSession?.deleteEntry("VALIDATE_OTP")
    }

    @SuppressLint("DefaultLocale")
    override
    /**
     * For example, 3,725,000 ms gives seconds 3725, minute 62 and hours 1, then seconds 5 and
     * minute 2, so "01 : 02 : 05". With under 1000 ms left, the inner block is skipped and the
     * text is "00 : 00".
     */
    fun onTick(millisUntilFinished: Long) {
        var seconds = 0L
        var minute = 0L
        var hours = 0L

        if (millisUntilFinished > 0) {
            seconds = millisUntilFinished / 1000
            minute = seconds / 60

            if (seconds > 0) {
                hours = minute / 60
                seconds %= 60
                minute %= 60
            }
        }

        // Using Stringbuilder class for time format
        val ds = StringBuilder()
        if (hours > 0L) {
            ds.append(String.format("%02d : ", hours))
        }
        ds.append(String.format("%02d : %02d", minute, seconds))

        //update the ui with time left
        viewModel.pendingEvents.setValue(Event(ds.toString()))
    }
}
