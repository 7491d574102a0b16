/*
 * Binds a meter-number field. Each edit that differs from currentData.meterNumber is written back
 * to it and passed to putStatus under the field's inputId. No error state is computed here.
 */
package app.confirmation.bundle.ui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.confirmation.adapter.TransactionFieldWriter
import app.config.lazyDefault
import app.forms.input.InputField
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.input.LibEditText

internal class PlainInputHolder(
    view: View,
    val listener: TransactionFieldWriter
) : BaseInputHolder(view) {
    lateinit var currentData: InputField.MeterNumberField

    val labelView: AppCompatTextView by lazyDefault { view.findViewById(R.id.send_to_input_label) }

    val inputView : LibEditText by lazyDefault { view.findViewById(R.id.send_to_input_text) }

    override fun onInputChanged(changedText: String) {
        // The equality check stops repeat writes when the field is filled with the value it
        // already stores.
        if (changedText == currentData.meterNumber) return

        currentData.meterNumber = changedText
        listener.putStatus(currentData.inputId, changedText)
    }
}
