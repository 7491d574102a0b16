/*
 * Closes the dialog it is attached to, whatever button was pressed.
 */
package app.customize.menu

import android.content.DialogInterface

object DismissDialogClickListener: DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }

}
