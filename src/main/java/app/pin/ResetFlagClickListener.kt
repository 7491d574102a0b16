/*
 * Dialog button handler that restarts the PIN flow through the view model, passing false to
 * resetPinFlow.
 */
package app.pin

import android.content.DialogInterface
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity

class ResetFlagClickListener(private val activity: PinPadActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        this.activity.viewModel.resetPinFlow(false)
    }
}
