/*
 * Shows that a transaction reversal was declined. Its only overridden button is the secondary one,
 * and clicking it ends the host activity with result code 13 so the caller knows the decline was
 * acknowledged.
 */
package app.error.fragments

import android.view.View
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class ReverseDeclinedErrorFragment : BaseErrorFragment("ReverseDeclinedErrorFragment")
{
    override fun getIconResId(): Int =
        R.drawable.ic_cancel

    override fun getTitle(): String =
        getString(R.string.error_transaction_reversal_declined_title)

    override fun getMessage(): CharSequence =
        getString(R.string.error_transaction_reversal_declined_description)

    /**
     * The secondary slot is given the CONFIRMATION style, not NEUTRAL as in the other screens.
     */
    override fun getSecondaryButton(): ButtonConfig? =
        ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.dialog_popup_ok_label), View.OnClickListener {
            activity?.setResult(13)
            activity?.finish()
        })

    override fun shouldShowMenu(): Boolean =
        true
}
