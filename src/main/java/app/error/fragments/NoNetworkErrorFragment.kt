/*
 * Shows the no-detected-network error with two choices, each of which ends the host activity with
 * its own result code. Try again returns 10 and choose network returns 9, so the caller can tell
 * which action the user picked.
 */
package app.error.fragments

import android.view.View
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class NoNetworkErrorFragment : BaseErrorFragment("InvalidNetworkError")
{
    override fun getIconResId(): Int =
        R.drawable.ic_network

    override fun getTitle(): String =
        getString(R.string.error_no_detected_network_title)

    override fun getMessage(): CharSequence =
        getString(R.string.error_no_detected_network_description)

    override fun getPrimaryButton(): ButtonConfig? =
        ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.error_transaction_generic_try_again), View.OnClickListener {
            // 10 marks the try-again choice.
            activity?.setResult(10)
            activity?.finish()
        })

    override fun getSecondaryButton(): ButtonConfig? =
        ButtonConfig(ButtonStyle.NEUTRAL, getString(R.string.error_no_detected_network_choose_network), View.OnClickListener {
            // 9 marks the choose-network choice.
            activity?.setResult(9)
            activity?.finish()
        })

    override fun shouldShowMenu(): Boolean =
        true
}
