/*
 * Handles the account-number row. Each edit is copied into currentData and reported to the
 * TransactionFieldWriter as a reference, with no formatting or error state.
 */
package app.confirmation.bundle.ui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.confirmation.adapter.TransactionFieldWriter
import app.forms.input.InputField
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.input.LibEditText
import app.config.CommonUtils

// Campo de texto do destinatário; o texto alterado é repassado ao listener.
class RecipientTextHolder(
    view: View,
    private val listener: TransactionFieldWriter
) : BaseInputHolder(view) {
    val label by CommonUtils.lazyDefault { itemView.findViewById<AppCompatTextView>(R.id.send_to_input_label) }
    val input by CommonUtils.lazyDefault { itemView.findViewById<LibEditText>(R.id.send_to_input_text) }
    lateinit var currentData: InputField.AccountNumberField

    @Override
    override fun onInputChanged(changedText: String) {
        // Unchanged text is ignored, so only real edits reach the listener; currentData is
        // lateinit and must be set before the first change.
        if (changedText == currentData.accountNumber) return
        currentData.accountNumber = changedText
        listener.putReference(currentData.inputId, changedText)
    }
}
