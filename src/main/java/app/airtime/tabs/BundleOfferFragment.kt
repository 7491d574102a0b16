/*
 * Shows the bundle upsell offer as an information screen with accept, decline and opt-out paths,
 * each closing the host activity with a result code. Accept returns RESULT_ACCEPT. Decline, the
 * done menu item and a confirmed opt-out all return RESULT_CANCELLED. Opting out first asks for
 * confirmation in a dialog whose positive button sends the opt-out request.
 */
package app.airtime.tabs

import android.view.MenuItem
import app.ui.MessageDialog
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class BundleOfferFragment : BaseErrorFragment(
    tag = "AirtimeBundleOfferInformation"
) {

    override fun shouldShowMenu(): Boolean = true

    override fun getTitle(): String? = getString(R.string.bundle_upsell_offer_title)

    override fun getMessage(): CharSequence? = getString(R.string.bundle_upsell_offer_message)

    override fun getIconResId(): Int = R.drawable.ic_gift

    override fun getPrimaryButton(): ButtonConfig? =
        ButtonConfig(
            ButtonStyle.CONFIRMATION,
            text = getString(R.string.bundle_upsell_offer_button_accept),
            action = {
                finishWithResult(RESULT_ACCEPT)
            }
        )

    override fun getSecondaryButton(): ButtonConfig? = ButtonConfig(
        ButtonStyle.NEUTRAL,
        text = getString(R.string.bundle_upsell_offer_button_decline),
        action = {
            finishWithResult(RESULT_CANCELLED)
        }
    )

    override fun getBottomLink(): LinkConfig? {
        return LinkConfig(
            text = getString(R.string.bundle_upsell_offer_disable),
            action = {
                MessageDialog(
                    context = requireContext(),
                    titleRes = R.string.bundle_upsell_disable_offers_title,
                    messageRes = R.string.bundle_upsell_disable_offers_message,
                    positiveButtonTextRes = R.string.bundle_upsell_disable_offers_button_disable,
                    positiveListener = OptOutClickListener(this),
                    negativeButtonTextRes = R.string.bundle_upsell_disable_offers_button_cancel,
                    negativeListener = DismissClickListener,
                    cancelable = false
                ).show()
            }
        )
    }

    companion object {
        const val RESULT_CANCELLED = 16
        const val RESULT_ACCEPT = 20
        /**
         * Declared as an extension in the companion so OptOutClickListener can finish this screen
         * from outside; it sets the result on the activity first, then finishes it.
         */
        fun BundleOfferFragment.finishWithResult(resultCode: Int) {
            requireActivity().run {
                setResult(resultCode)
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The done action counts as a decline and returns the same code as the secondary button.
        if (item.itemId == R.id.action_done) {
            requireActivity().run {
                setResult(RESULT_CANCELLED)
                finish()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
