/*
 * Dialog button listener that does nothing but dismiss its dialog.
 */
package app.airtime.tabs

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
