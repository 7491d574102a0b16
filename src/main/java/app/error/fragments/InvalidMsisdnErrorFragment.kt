/*
 * Shows an invalid msisdn error with the dialer icon and a single edit button, which ends the host
 * activity with result code 3 so the caller can respond.
 */
package app.error.fragments

import android.view.View
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class InvalidMsisdnErrorFragment : BaseErrorFragment("InvalidNetworkError")
{
    override fun getIconResId(): Int =
        R.drawable.ic_dialer

    override fun getTitle(): String =
        getString(R.string.error_invalid_msisdn_title)

    override fun getMessage(): CharSequence =
        getString(R.string.error_invalid_msisdn_description)

    override fun getPrimaryButton(): ButtonConfig? =
        ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.error_invalid_msisdn_edit), View.OnClickListener {
            // Code 3 is returned to the caller, which decides what editing means.
            activity?.setResult(3)
            activity?.finish()
        })

    override fun shouldShowMenu(): Boolean =
        true
}
