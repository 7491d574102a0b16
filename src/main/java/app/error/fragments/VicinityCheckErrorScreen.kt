/*
 * Error fragment shown when a vicinity check fails, giving the base error screen a map icon, a
 * title, a message and two buttons. Both buttons close the hosting activity. The primary button
 * returns result code 3 and the secondary returns result code 1, so the caller tells the two
 * choices apart by that code.
 */
package app.error.fragments

import android.view.View
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class VicinityCheckErrorScreen : BaseErrorFragment("VicinityCheckErrorError") {
    override fun getIconResId() = R.drawable.ic_map
    override fun getTitle() = getString(R.string.error_screen_vicinity_check_title)
    override fun getMessage() = getString(R.string.error_screen_vicinity_check_description)
    override fun getPrimaryButton() = ButtonConfig(
        ButtonStyle.CONFIRMATION,
        getString(R.string.error_edit_agent_id_title),
        View.OnClickListener {
            activity?.apply { setResult(3) }.also { activity?.finish() }
        }
    )

    override fun getSecondaryButton(): ButtonConfig? =
        ButtonConfig(
            ButtonStyle.NEUTRAL,
            getString(R.string.error_screen_vicinity_check_cancel_withdraw_button),
            View.OnClickListener {
                activity?.apply { setResult(1) }.also { activity?.finish() }
            }
        )


    override fun onCreateViewModels() {}
    override fun shouldShowMenu(): Boolean = true
}
