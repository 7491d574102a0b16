package app.error.fragments

import android.view.View
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class NoNetworkErrorFragment : BaseErrorFragment("InvalidNetworkError")
{
    override val iconResId: Int
        get() = R.drawable.ic_network

    override val title: String
        get() = getString(R.string.error_no_detected_network_title)

    override val message: CharSequence
        get() = getString(R.string.error_no_detected_network_description)

    override val primaryButton: ButtonConfig?
        get() = ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.error_transaction_generic_try_again), View.OnClickListener {
            // Try again returns 10 and choose network returns 9. The calling activity tells these
            // actions apart only by the code, so the two must stay different.
            activity?.setResult(10)
            activity?.finish()
        })

    override val secondaryButton: ButtonConfig?
        get() = ButtonConfig(ButtonStyle.NEUTRAL, getString(R.string.error_no_detected_network_choose_network), View.OnClickListener {
            activity?.setResult(9)
            activity?.finish()
        })

    override val shouldShowMenu: Boolean
        get() = true
}
