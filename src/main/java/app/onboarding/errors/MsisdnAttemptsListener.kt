/*
 * Receives the current MSISDN attempt count. Once the count reaches three, it opens the
 * max-attempts error screen and resets the stored count to zero.
 */
package app.onboarding.errors

import app.ui.ErrorCode
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.onboarding.ott.OttActivationActivity

class MsisdnAttemptsListener(private val activity: OttActivationActivity) : (Number) -> Unit{

    override fun invoke(attempts: Number) {
        with(activity.viewModel) {
            // toInt truncates, so 3 or 3.7 trigger this while 2.9 does not.
            if (attempts.toInt() >= 3) {
                activity.startActivity(ErrorActivity.createIntent(activity, ErrorCode.MAX_MSISDN_ATTEMPTS.name))
                logger.e("resetAttempts Resetting OTT activation attempts to 0")
                setAttempts(0)
            }
        }
    }
}
