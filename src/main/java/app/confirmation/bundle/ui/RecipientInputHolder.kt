/*
 * Handles the recipient transaction-id row. Each changed text becomes a new Transaction, which is
 * stored on currentData and sent to the TransactionFieldWriter, and then the error flag is
 * refreshed from the caller's result code.
 */
package app.confirmation.bundle.ui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.bundle.model.Transaction
import app.confirmation.adapter.TransactionFieldWriter
import app.config.CommonUtils
import app.forms.input.InputField
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.input.LibEditText

class RecipientInputHolder(
    view: View,
    private val listener: TransactionFieldWriter,
    private val getResultCode: () -> Int
) : BaseInputHolder(view) {
    val labelView by CommonUtils.lazyDefault { itemView.findViewById<AppCompatTextView>(R.id.send_to_input_label) }
    val inputView by CommonUtils.lazyDefault { itemView.findViewById<LibEditText>(R.id.send_to_input_text) }
    lateinit var currentData: InputField.TransactionIdInput

    fun updateErrorState() {
        // The error shows only when the supplied code equals 14, and it is recomputed only when
        // this runs.
        val isError = 14 == getResultCode()
        inputView.errorState = isError
    }

    @Override
    override fun onInputChanged(changedText: String) {
        // Text equal to the stored id is ignored, so it is not rebuilt or reported again;
        // currentData must already be set.
        if (changedText == currentData.transaction.transactionId) return
        val transactionSource = Transaction(changedText)
        currentData.transaction = transactionSource
        listener.putPaymentSource(currentData.inputId, transactionSource)
        updateErrorState()
    }
}
