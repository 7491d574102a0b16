/*
 * Binds the send-to text field to an InputField.ReferenceInput. Each changed text is stored as the
 * reference and forwarded to the TransactionFieldWriter through putMessage. currentData must be
 * assigned before edits arrive.
 */
package app.confirmation.bundle.ui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.config.lazyDefault
import app.confirmation.adapter.TransactionFieldWriter
import app.forms.input.InputField
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.input.LibEditText

class SendToInputViewHolder(
    itemView: View,
    private val listener: TransactionFieldWriter
) : BaseInputHolder(itemView) {

    val labelView: AppCompatTextView by lazyDefault { itemView.findViewById(R.id.send_to_input_label) }
    val inputView: LibEditText by lazyDefault { itemView.findViewById(R.id.send_to_input_text) }
    val input: LibEditText get() = inputView

    lateinit var currentData: InputField.ReferenceInput

    override fun onInputChanged(changedText: String) {
        // Text equal to the stored reference returns early, so the writer only sees real edits.
        if (changedText == currentData.reference) return
        currentData.reference = changedText
        listener.putMessage(currentData.inputId, currentData.reference)
    }
}
