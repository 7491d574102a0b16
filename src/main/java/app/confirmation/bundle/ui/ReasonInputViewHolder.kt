/*
 * Binds the reason dropdown to an InputField.ReasonInput and reports each new reason to the
 * TransactionFieldWriter through putDestination. currentData must be set before any input change
 * arrives.
 */
package app.confirmation.bundle.ui

import android.view.View
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.AppCompatTextView
import app.bundle.model.Reason
import app.config.lazyDefault
import app.confirmation.adapter.TransactionFieldWriter
import app.forms.input.InputField
import com.ixvoza.mpesa.R

class ReasonInputViewHolder(
    itemView: View,
    private val listener: TransactionFieldWriter
) : BaseInputHolder(itemView) {

    val reasonLabel: AppCompatTextView by lazyDefault { itemView.findViewById(R.id.reason_input_label) }
    val reasonField: AutoCompleteTextView by lazyDefault { itemView.findViewById(R.id.reason_input_field) }

    lateinit var currentData: InputField.ReasonInput

    override fun onInputChanged(changedText: String) {
        if (changedText == currentData.reason.reasonName) return
        // Each changed text becomes a new Reason. Its code comes from the first list entry with
        // the same name. If no entry matches, the code stays at the Reason's own default, so free
        // text still yields a reason.
        val selectedReason = Reason(reasonName = changedText)
        selectedReason.reasonCode = currentData.reasonsList.find { it.reasonName == changedText }?.reasonCode
            ?: selectedReason.reasonCode

        currentData.reason = selectedReason
        listener.putDestination(currentData.inputId, currentData.reason)
    }
}
