package app.error.fragments

import android.view.View
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class InvalidMsisdnErrorFragment : BaseErrorFragment("InvalidNetworkError")
{
    override val iconResId: Int
        get() = R.drawable.ic_dialer

    override val title: String
        get() = getString(R.string.error_invalid_msisdn_title)

    override val message: CharSequence
        get() = getString(R.string.error_invalid_msisdn_description)

    override val primaryButton: ButtonConfig?
        get() = ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.error_invalid_msisdn_edit), View.OnClickListener {
            // Editing the number finishes with result 3. RequestMoneyGenericErrorFragment returns
            // the same code.
            activity?.setResult(3)
            activity?.finish()
        })

    override val shouldShowMenu: Boolean
        get() = true
}
