/*
 * Binds a control-number field to an InputField.ControlNumberField. Each edit that differs from
 * currentData.controlNumber is stored there and forwarded to putAccountName, keyed by inputId. No
 * validation or error state is applied.
 */
package app.confirmation.bundle.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import app.confirmation.adapter.TransactionFieldWriter
import app.config.lazyDefault
import app.forms.input.InputField
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.input.LibEditText

internal class SendToTextHolder2(
    view: View,
    val listener: TransactionFieldWriter,
) : BaseInputHolder(view) {

    lateinit var currentData: InputField.ControlNumberField

    val labelView: AppCompatTextView by lazyDefault { view.findViewById(R.id.send_to_input_label) }

    val inputView: LibEditText by lazyDefault { view.findViewById(R.id.send_to_input_text) }

    val pickerButton: AppCompatImageButton by lazyDefault { view.findViewById(R.id.send_to_input_picker) }

    override fun onInputChanged(changedText: String) {
        // Returning on unchanged text keeps the listener from being sent the value it already
        // holds, for example when the stored number is put back into the field.
        if (changedText == currentData.controlNumber) return

        currentData.controlNumber = changedText
        listener.putAccountName(currentData.inputId, changedText)
    }

}
