/*
 * On every change, casts the value to a nullable Resource, which throws for any other type, then
 * refreshes the activity's primary button.
 */
package app.referral

import androidx.lifecycle.Observer
import app.bundle.model.Resource
import com.ixvoza.mpesa.v2.ui.referrals.ReferralReceiverInfoActivity

class ReceiverInfoObserver(private val activity: ReferralReceiverInfoActivity): Observer<Any> {
    override fun onChanged(data: Any?) {
        data as Resource<*>?
        ReferralReceiverInfoActivity.updatePrimaryButton(activity)
    }
}
