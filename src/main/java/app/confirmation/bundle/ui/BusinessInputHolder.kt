/*
 * Binds a business-id text field in a list row and forwards edits to a TransactionFieldWriter.
 * currentData must be assigned before the first edit. Each new text becomes a Business stored on
 * currentData and reported under its input id, after which the error styling is recomputed.
 */
package app.confirmation.bundle.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import app.bundle.model.Business
import app.confirmation.adapter.TransactionFieldWriter
import app.forms.input.InputField
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.input.LibEditText

internal class BusinessInputHolder(
    view: View,
    val listener: TransactionFieldWriter,
    val getResultCode: () -> Int
) : BaseInputHolder(view) {

    val labelView: AppCompatTextView by lazy { itemView.findViewById(R.id.send_to_input_label) }
    val inputView: LibEditText by lazy { itemView.findViewById(R.id.send_to_input_text) }
    val pickerButton: AppCompatImageButton by lazy { itemView.findViewById(R.id.send_to_input_picker) }

    lateinit var currentData: InputField.BusinessInput

    fun refreshErrorState() {
        inputView.errorState = getResultCode.invoke() == 3
    }

    override fun onInputChanged(changedText: String) {
        // An unchanged id returns early, so the writer is not called again and the label is not
        // rewritten.
        if (changedText == currentData.business.businessId) {
            return
        }
        // Blank or whitespace-only text maps to a default Business() rather than one built from
        // the text.
        val business = if (changedText.isBlank()) {
            Business()
        } else {
            Business(changedText)
        }
        val hint = itemView.context.getString(R.string.form_label_business_id)
        labelView.text = hint
        currentData.business = business
        // The business reaches the writer through putFee, not through a business-specific method.
        listener.putFee(currentData.inputId, business)

        refreshErrorState()
    }
}
