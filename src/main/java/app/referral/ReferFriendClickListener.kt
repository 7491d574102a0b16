/*
 * Logs the tap, sets result code 21 and finishes ReferralReceiverInfoActivity; the result is set
 * before finish so it reaches the launching screen.
 */
package app.referral

import android.view.View
import com.ixvoza.mpesa.v2.ui.referrals.ReferralReceiverInfoActivity

class ReferFriendClickListener(private val activity: ReferralReceiverInfoActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.logger.e("Refer a friend button clicked, finishing this activity")

        activity.setResult(21)
        activity.finish()
    }
}
