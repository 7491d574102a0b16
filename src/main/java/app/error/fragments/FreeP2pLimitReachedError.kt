/*
 * Shows the free_p2p_limit_reached title and description with two buttons. Each button sets its
 * own result code on the host activity and then finishes it, so the caller decides the next step
 * from the code.
 */
package app.error.fragments

import android.view.View
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class FreeP2pLimitReachedError : BaseErrorFragment("FreeP2pLimitReachedError") {

    override fun getIconResId() = R.drawable.ic_warning

    override fun getMessage(): CharSequence {
        return getString(R.string.error_free_p2p_limit_reached_description)
    }

    override fun getPrimaryButton(): ButtonConfig {
        // Code 8 pairs with the send-money label. The ?. calls skip both steps when the fragment
        // is no longer attached.
        return ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.title_send_money), View.OnClickListener { activity?.setResult(8); activity?.finish() })
    }

    override fun getSecondaryButton(): ButtonConfig {
        // Code 4 is the same edit-amount result that both insufficient-funds screens use, so a
        // caller can handle all three alike.
        return ButtonConfig(ButtonStyle.NEUTRAL, getString(R.string.error_transaction_generic_edit_amount_title), View.OnClickListener { activity?.setResult(4); activity?.finish() })

    }

    override fun getTitle(): String = getString(R.string.error_free_p2p_limit_reached_title)

    override fun onCreateViewModels() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun shouldShowMenu(): Boolean = true

}
