/*
 * Writes each new countdown text into the activity's timer view. The safe call skips the update
 * when that view is not in the current layout.
 */
package app.onboarding.errors

import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.onboarding.ott.OttActivationActivity
import com.calmetra.android.ui.componentsLib.text.LibTextView

class TimerTextUpdater(private val activity: OttActivationActivity) : (String) -> Unit {

    override fun invoke(timerText: String) {
        activity.findViewById<LibTextView>(R.id.ottTimer)?.text = timerText
    }
}
