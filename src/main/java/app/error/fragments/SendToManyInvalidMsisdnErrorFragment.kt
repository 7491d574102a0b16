/*
 * Sets up an error screen for invalid numbers in a send-to-many flow. The Done menu item and the
 * Cancel button both report result 19, and the Edit button reports 3. The caller reads these codes
 * once the activity ends.
 */
package app.error.fragments

import android.view.MenuItem
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class SendToManyInvalidMsisdnErrorFragment : BaseErrorFragment("SendToManyInvalidMsisdnError") {

    override fun shouldShowMenu(): Boolean {
        return true
    }

    override fun getIconResId(): Int = R.drawable.ic_warning

    override fun getMessage(): CharSequence {
        return getString(R.string.error_invalid_msisdns_description)
    }

    /**
     * Done sets the same code as Cancel, but it goes back through the activity's back handling
     * instead of calling finish directly. Any other menu item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            activity?.setResult(19)
            activity?.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getPrimaryButton(): ButtonConfig? =
        ButtonConfig(
            ButtonStyle.CONFIRMATION,
            getString(R.string.error_invalid_msisdns_edit)
        ) {
            // Code 3 marks the edit choice, so the caller can return the user to the numbers.
            activity?.setResult(3)
            activity?.finish()
        }

    override fun getSecondaryButton(): ButtonConfig? =
        ButtonConfig(
            ButtonStyle.NEUTRAL,
            getString(R.string.dialog_button_cancel)
        ) {
            activity?.setResult(19)
            activity?.finish()
        }

    override fun getTitle(): String = getString(R.string.generic_error_title)
}
