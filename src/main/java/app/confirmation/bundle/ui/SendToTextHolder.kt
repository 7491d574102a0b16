/*
 * Binds an agent-id text field in a list row and forwards edits to a TransactionFieldWriter.
 * currentData must be set before the first edit. Each changed text is stored as an Agent and sent
 * through putProvider, and then the error styling is recomputed.
 */
package app.confirmation.bundle.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import app.bundle.model.Agent
import app.confirmation.adapter.TransactionFieldWriter
import app.forms.input.InputField
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.input.LibEditText

internal class SendToTextHolder(
    view: View,
    val listener: TransactionFieldWriter,
    val getResultCode: () -> Int
) : BaseInputHolder(view) {

    val labelView: AppCompatTextView by lazy { itemView.findViewById(R.id.send_to_input_label) }
    val inputView: LibEditText by lazy { itemView.findViewById(R.id.send_to_input_text) }
    val pickerButton: AppCompatImageButton by lazy { itemView.findViewById(R.id.send_to_input_picker) }

    lateinit var currentData: InputField.AgentInput

    fun refreshErrorState() {
        inputView.errorState = getResultCode.invoke() == 3
    }

    override fun onInputChanged(changedText: String) {
        if (changedText == currentData.agent.agentId) {
            return
        }
        // There is no blank check here: empty text still builds Agent(changedText), and the label
        // is never rewritten.
        val data = Agent(changedText)
        currentData.agent = data
        listener.putProvider(currentData.inputId, data)

        refreshErrorState()
    }
}
