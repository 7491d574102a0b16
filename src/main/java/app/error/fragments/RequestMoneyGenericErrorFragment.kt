/*
 * Shows a generic request money error with a single OK button. The button ends the host activity
 * with result code 3, the same code InvalidMsisdnErrorFragment returns.
 */
package app.error.fragments

import android.view.View
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class RequestMoneyGenericErrorFragment : BaseErrorFragment("NoTokenForMsisdnError")
{
    override fun getIconResId(): Int =
        R.drawable.ic_warning

    override fun getTitle(): String =
        getString(R.string.request_money_error_title)

    override fun getMessage(): CharSequence =
        getString(R.string.request_money_error_description)

    override fun getPrimaryButton(): ButtonConfig? =
        ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.ok), View.OnClickListener {
            // The caller sees code 3 and handles it as it would for that screen.
            activity?.setResult(3)
            activity?.finish()
        })

    override fun shouldShowMenu(): Boolean =
        true
}
