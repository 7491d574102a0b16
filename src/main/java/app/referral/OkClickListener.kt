/*
 * Click handler that logs the tap and finishes ReferralReceiverInfoActivity without setting a
 * result, unlike the refer-a-friend handler.
 */
package app.referral

import android.view.View
import com.ixvoza.mpesa.v2.ui.referrals.ReferralReceiverInfoActivity

class OkClickListener(private val activity: ReferralReceiverInfoActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.logger.e("Ok button clicked, finishing this activity")

        activity.finish()
    }
}
