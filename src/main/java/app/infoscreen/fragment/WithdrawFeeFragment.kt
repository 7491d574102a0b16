/*
 * Shows a withdrawal fee information screen through BaseErrorFragment's template. Its single OK
 * button closes the host activity without setting a result.
 */
package app.infoscreen.fragment

import android.view.View
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class WithdrawFeeFragment : BaseErrorFragment("WithdrawFee") {
    override fun shouldShowMenu(): Boolean = true

    override fun onCreateViewModels() = Unit
    override fun getIconResId(): Int = R.drawable.ic_fee
    override fun getTitle(): String = getString(R.string.withdraw_fee_information_screen_title)
    override fun getMessage(): CharSequence = getString(R.string.withdraw_fee_information_screen_description)
    override fun getSecondaryButton(): ButtonConfig {
        return ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.dialog_popup_ok_label), View.OnClickListener {
            activity?.finish()
        })
    }
}
