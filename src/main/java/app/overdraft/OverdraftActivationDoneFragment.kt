/*
 * Shows the overdraft sign-up success screen through BaseErrorFragment's template. Its continue
 * button reports a result code to the calling activity and closes it. Unlike the info screens, it
 * keeps the base class's default menu setting.
 */
package app.overdraft

import android.view.View
import app.config.security.LoggingBase
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class OverdraftActivationDoneFragment : BaseErrorFragment("OverdraftActivationDoneFragment") {
    override fun onCreateViewModels() = Unit
    override fun getIconResId(): Int = R.drawable.ic_tick
    override fun getTitle(): String = getString(R.string.overdraft_optin_success_title)
    override fun getMessage(): CharSequence = getString(R.string.overdraft_optin_success_description)
    override fun getSecondaryButton(): ButtonConfig {
        return ButtonConfig(
            ButtonStyle.CONFIRMATION,
            getString(R.string.overdraft_optin_success_continue),
            View.OnClickListener {
                // result code handed back to the calling activity
                activity?.setResult(18)
                activity?.finish()
            }
        )
    }
    
    /**
     * Because the companion extends LoggingBase, its members such as log are available without an
     * instance.
     */
    companion object : LoggingBase()
}
