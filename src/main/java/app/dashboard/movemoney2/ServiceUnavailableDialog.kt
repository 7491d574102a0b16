/*
 * Shows an error screen for an unavailable service through BaseErrorFragment, with a warning icon,
 * a fixed title and message, and a menu. Both the OK button and the done menu item finish the
 * hosting activity, setting results 1 and 16 respectively.
 */
package app.dashboard.movemoney2

import android.view.MenuItem
import android.view.View
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class ServiceUnavailableDialog : BaseErrorFragment("ServiceUnavailableError") {

    override fun getIconResId(): Int = R.drawable.ic_warning

    override fun shouldShowMenu(): Boolean = true

    override fun getTitle(): String = getString(R.string.ds_service_unavailable_title)

    override fun getMessage(): CharSequence = getString(R.string.ds_service_unavailable_message)

    override fun getSecondaryButton(): ButtonConfig? {
        return ButtonConfig(
            ButtonStyle.CONFIRMATION,
            getString(R.string.dialog_popup_ok_label),
            View.OnClickListener {
                requireActivity().apply {
                    setResult(1)
                    finish()
                }
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Other menu items fall through to the superclass handling.
        if (item.itemId == R.id.action_done) {
            requireActivity().apply {
                setResult(16)
                finish()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * No view models are needed because all content comes from string resources.
     */
    override fun onCreateViewModels() {}

    override fun onDestroy() {
        super.onDestroy()
    }
}
