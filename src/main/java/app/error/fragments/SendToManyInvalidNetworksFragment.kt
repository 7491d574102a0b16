/*
 * Sets up a "no network detected" error screen whose title and result depend on the boolean
 * "multiple_numbers" argument. When that flag is set, both the Done menu item and the single Done
 * button report result 19 before leaving. When it is not set, they leave without setting any
 * result.
 */
package app.error.fragments

import android.view.MenuItem
import app.config.lazyDefault
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class SendToManyInvalidNetworksFragment : BaseErrorFragment("SendToManyInvalidNetworks") {

    /**
     * Read once, on first use. It is false when there are no arguments or the key is missing.
     */
    private val multipleNumbers by lazyDefault {
        arguments?.getBoolean("multiple_numbers") ?: false
    }

    override fun getIconResId(): Int  = R.drawable.ic_network

    /**
     * Picks the plural title for several numbers and the singular title for one. The message is
     * the same in both cases.
     */
    override fun getTitle(): String = getString(
        if (isMultipleNumbers()) R.string.error_no_detected_networks_title else R.string.error_no_detected_network_title
    )

    override fun getMessage(): CharSequence {
        return getString(R.string.error_no_detected_networks_message)
    }

    override fun shouldShowMenu(): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            if (isMultipleNumbers()) {
                activity?.setResult(19)
            }
            activity?.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getPrimaryButton(): ButtonConfig? = ButtonConfig(
        ButtonStyle.CONFIRMATION,
        getString(R.string.form_done)
    ) {
        // With a single number, no result is set, so the activity ends with whatever result it
        // already had.
        if (isMultipleNumbers()) {
            activity?.setResult(19)
        }
        activity?.finish()
    }

    private fun isMultipleNumbers() = multipleNumbers
}
