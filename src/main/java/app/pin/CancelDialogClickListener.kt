/*
 * Dialog button handler that clears the entered PIN, marks the activity result as cancelled, then
 * dismisses the dialog.
 */
package app.pin

import android.app.Activity
import android.content.DialogInterface
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity

class CancelDialogClickListener(private val activity: PinPadActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        this.activity.viewModel.clearPin()
        this.activity.setResult(Activity.RESULT_CANCELED)
        dialog.dismiss()
    }
}
