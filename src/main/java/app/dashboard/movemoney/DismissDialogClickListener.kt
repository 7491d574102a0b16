/*
 * Closes the dialog on any button press; DISMISS is one shared, stateless instance reused by every
 * dialog.
 */
package app.dashboard.movemoney

import android.content.DialogInterface

class DismissDialogClickListener : DialogInterface.OnClickListener {
    companion object {
        val DISMISS = DismissDialogClickListener()
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
