/*
 * Binds a description text field in the confirmation list to its InputField.DescriptionInput
 * model, keeps a character counter under it, and sends edits to the TransactionFieldWriter.
 * currentData must be set before either change callback fires, because both read it. Text equal to
 * the stored description is dropped, so the writer only hears about real edits.
 */
package app.confirmation.bundle.ui

import android.text.Editable
import android.view.View
import com.calmetra.android.ui.componentsLib.input.LibEditText
import com.calmetra.android.ui.componentsLib.text.LibTextView
import app.config.lazyDefault
import app.confirmation.adapter.TransactionFieldWriter
import app.forms.input.InputField
import com.ixvoza.mpesa.R

class DescriptionInputViewHolder(
    itemView: View,
    private val listener: TransactionFieldWriter
) : BaseInputHolder(itemView) {

    val labelView: LibTextView by lazyDefault { itemView.findViewById(R.id.description_input_label) }
    private val counterView: LibTextView by lazyDefault { itemView.findViewById(R.id.description_input_counter) }
    val inputView: LibEditText by lazyDefault { itemView.findViewById(R.id.description_input_text) }
    val input: LibEditText get() = inputView

    lateinit var currentData: InputField.DescriptionInput

    /**
     * Fills form_char_counter with the current length and the model's limit; for example, 12
     * characters against a maxLength of 140 passes "12" and "140". A null editable counts as 0.
     */
    fun updateCounter(currentLength: Int) {
        counterView.text = itemView.context.getString(
            R.string.form_char_counter,
            currentLength.toString(),
            currentData.maxLength.toString())
    }

    override fun onEditableChanged(editable: Editable?) {
        updateCounter(editable?.length ?: 0)
    }

    override fun onInputChanged(changedText: String) {
        if (changedText == currentData.description) return
        currentData.description = changedText
        listener.putChargeLabel(currentData.inputId, currentData.description)
    }
}
