/*
 * Fills BaseErrorFragment's template with an airtime restriction notice. The overrides supply the
 * icon, title, message and a single confirmation-style button, and no view models are created.
 * Pressing the button hands a result back to the calling activity and then closes it.
 */
package app.infoscreen.fragment

import android.view.View
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class AirtimeRestrictionSelfFragment : BaseErrorFragment("AirtimeRestrictionSelf") {
    override fun shouldShowMenu(): Boolean = true

    override fun onCreateViewModels() = Unit
    override fun getIconResId(): Int = R.drawable.ic_airtime_restriction
    override fun getTitle(): String = getString(R.string.error_airtime_restriction_self_title)
    override fun getMessage(): CharSequence = getString(R.string.error_airtime_restriction_self_description)
    override fun getSecondaryButton(): ButtonConfig {
        return ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.error_airtime_restriction_self_button), View.OnClickListener {
            // result code handed back to the calling activity
            activity?.setResult(11)
            // Finishing after setResult lets the caller read the code; both calls are skipped when
            // the fragment is detached.
            activity?.finish()
        })
    }
}
