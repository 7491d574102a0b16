/*
 * Binds a bank-id text field in a list row and forwards edits to a TransactionFieldWriter.
 * currentData must be assigned before the first edit arrives. Each accepted edit becomes a Bank
 * stored on currentData and reported under its input id, then the error styling is recomputed.
 */
package app.confirmation.bundle.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import app.bundle.model.Bank
import app.confirmation.adapter.TransactionFieldWriter
import app.forms.input.InputField
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.input.LibEditText

internal class BankInputHolder(
    view: View,
    val listener: TransactionFieldWriter,
    val getResultCode: () -> Int
) : BaseInputHolder(view) {

    val labelView: AppCompatTextView by lazy { itemView.findViewById(R.id.send_to_input_label) }
    val inputView: LibEditText by lazy { itemView.findViewById(R.id.send_to_input_text) }
    val pickerButton: AppCompatImageButton by lazy { itemView.findViewById(R.id.send_to_input_picker) }

    lateinit var currentData: InputField.BankInput

    fun refreshErrorState() {
        // Error styling is on only when the supplied callback returns 3, and it is re-read after
        // every accepted edit.
        inputView.errorState = getResultCode.invoke() == 3
    }

    override fun onInputChanged(changedText: String) {
        // If the id is unchanged, nothing is written and the label is not reset.
        if (changedText == currentData.bank.bankId) {
            return
        }
        // Blank or whitespace-only text maps to a default Bank() rather than one built from the
        // text.
        val bank = if (changedText.isBlank()) {
            Bank()
        } else {
            Bank(changedText)
        }
        val hint = itemView.context.getString(R.string.form_label_bank_id)
        labelView.text = hint
        currentData.bank = bank
        listener.putBank(currentData.inputId, bank)

        refreshErrorState()
    }
}
