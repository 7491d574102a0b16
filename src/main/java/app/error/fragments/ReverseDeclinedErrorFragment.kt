package app.error.fragments

import android.view.View
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class ReverseDeclinedErrorFragment : BaseErrorFragment("ReverseDeclinedErrorFragment")
{
    override val iconResId: Int
        get() = R.drawable.ic_cancel

    override val title: String
        get() = getString(R.string.error_transaction_reversal_declined_title)

    override val message: CharSequence
        get() = getString(R.string.error_transaction_reversal_declined_description)

    /**
     * Only a secondary button is defined, styled as a confirmation. It finishes with result 13.
     */
    override val secondaryButton: ButtonConfig?
        get() = ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.dialog_popup_ok_label), View.OnClickListener {
            activity?.setResult(13)
            activity?.finish()
        })

    override val shouldShowMenu: Boolean
        get() = true
}
