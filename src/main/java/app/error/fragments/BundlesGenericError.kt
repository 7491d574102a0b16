/*
 * Shows a warning-style error screen for a bundles failure by answering the hooks
 * BaseErrorFragment calls for icon, title, message and buttons. The optional extraInfo text, when
 * non-empty, is inserted into the message; otherwise a fixed description is shown. The
 * confirmation button and the done menu item both set result code 16 on the host activity and
 * finish it, so the caller sees one outcome whichever is used.
 */
package app.error.fragments

import android.view.MenuItem
import android.view.View
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class BundlesGenericError(private val extraInfo: String? = null) :
        BaseErrorFragment("BundlesGenericError") {

    override fun getIconResId() = R.drawable.ic_warning

    override fun getMessage(): CharSequence {
        // Null and empty extraInfo both fall back to the plain description; only a non-empty value
        // fills the placeholder of the formatted string.
        return extraInfo?.let {
            if(it.isEmpty()) {
                getString(R.string.bundles_genericError_description)
            } else {
                getString(R.string.bundles_external_genericError_description, it)
            }
        } ?: getString(R.string.bundles_genericError_description)
    }

    override fun getPrimaryButton(): ButtonConfig? {
        return ButtonConfig(
                ButtonStyle.CONFIRMATION,
                getString(R.string.error_transactions_ok_title),
                View.OnClickListener {
                    requireActivity().apply {
                        // setResult has to run before finish, or the caller would receive the
                        // activity's default cancelled result instead of 16.
                        setResult(16)
                        finish()
                    }
                })
    }

    override fun getTitle(): String = getString(R.string.generic_error_title)


    override fun shouldShowMenu(): Boolean {
        return true
    }


    override fun onCreateViewModels() {}

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_done -> {
                requireActivity().apply {
                    setResult(16)
                    finish()
                }
                return true
            }
        }
        // Any other menu id goes to the base class handling.
        return super.onOptionsItemSelected(item)
    }
}
