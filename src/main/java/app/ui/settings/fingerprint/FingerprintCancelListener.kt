/*
 * When the disable dialog is cancelled, logs that fingerprint stays enabled and redraws the
 * fragment's switch from the stored setting.
 */
package app.ui.settings.fingerprint

import android.content.DialogInterface

class FingerprintCancelListener(private val fingerprintIdFragment: FingerprintIdFragment) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        fingerprintIdFragment.logger.e("Fingerprint ID authentication still enabled. Dialog cancel listener")
        fingerprintIdFragment.updateFingerprintSwitch()
    }
}
