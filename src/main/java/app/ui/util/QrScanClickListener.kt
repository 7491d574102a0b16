/*
 * View click listener that asks the TransactionFieldWriter to record a QR-code pick request keyed
 * by the target InputField's id; the clicked view itself is ignored.
 */
package app.ui.util

import android.view.View
import app.confirmation.adapter.TransactionFieldWriter
import app.confirmation.adapter.TransactionFieldWriter.PickRequestType
import app.forms.input.InputField

class QrScanClickListener(
        private val scanner: TransactionFieldWriter,
        private val scanTarget: InputField,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        scanner.putPickRequest(scanTarget.id, PickRequestType.PICK_QR_CODE)
    }
}
