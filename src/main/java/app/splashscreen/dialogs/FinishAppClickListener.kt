/*
 * Handles the button of the permission-denied dialog: it stops the application controller, then
 * finishes the splash activity and the activities beneath it that share its affinity.
 */
package app.splashscreen.dialogs

import android.content.DialogInterface

import com.ixvoza.mpesa.v2.MPesaApplication
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity

internal class FinishAppClickListener(@JvmField val activity: SplashscreenActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        MPesaApplication.getInstance().applicationController.stop()
        activity.finishAffinity()
    }

}
