/*
 * Shows a non-cancelable message dialog for each observed message result, wiring the OK button to
 * the fragment's confirm listener.
 */
package app.miniapp.bridge

import androidx.lifecycle.Observer
import app.ui.MessageDialog
import app.miniapp.model.MessageResult
import com.ixvoza.mpesa.R

internal class DialogObserver(private val fragment: MiniAppFragment) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        it as MessageResult
        // An enabled result adds a Cancel button tied to the fragment's cancel listener; otherwise
        // the dialog offers only OK.
        val popup = if (it.enabled) {
            MessageDialog(
                context = fragment.requireContext(),
                message = it.message,
                positiveButtonText = fragment.getString(R.string.dialog_popup_ok_label),
                positiveListener = fragment.confirmListener,
                negativeButtonText = fragment.getString(R.string.dialog_popup_cancel_label),
                negativeListener = fragment.cancelListener,
                cancelable = false
            )
        } else {
            MessageDialog(
                context = fragment.requireContext(),
                message = it.message,
                positiveButtonText = fragment.getString(R.string.dialog_popup_ok_label),
                positiveListener = fragment.confirmListener,
                cancelable = false
            )
        }
        popup.show()
    }
}
