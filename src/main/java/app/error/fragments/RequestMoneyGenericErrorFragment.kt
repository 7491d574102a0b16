package app.error.fragments

import android.view.View
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class RequestMoneyGenericErrorFragment : BaseErrorFragment("NoTokenForMsisdnError")
{
    override val iconResId: Int
        get() = R.drawable.ic_warning

    override val title: String
        get() = getString(R.string.request_money_error_title)

    override val message: CharSequence
        get() = getString(R.string.request_money_error_description)

    override val primaryButton: ButtonConfig?
        get() = ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.ok), View.OnClickListener {
            // The single button finishes with result 3. InvalidMsisdnErrorFragment returns the
            // same code when the number is edited.
            activity?.setResult(3)
            activity?.finish()
        })

    override val shouldShowMenu: Boolean
        get() = true
}
