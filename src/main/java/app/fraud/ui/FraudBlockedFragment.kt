/*
 * Shows the blocked state as a fixed title, message and phone-call icon through the base class's
 * getters, and creates no view models.
 */
package app.fraud.ui

import app.ui.SupportActivity
import com.ixvoza.mpesa.R

class FraudBlockedFragment : SupportActivity("FraudBlocked") {

    override fun getTitle() = getString(R.string.fraud_blocked_title)

    override fun getMessage() = getString(R.string.fraud_blocked_message)

    override fun getIconResId() = R.drawable.ic_phone_call

    override fun onCreateViewModels() { }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
