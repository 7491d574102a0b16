/*
 * Binds a till-number field to an InputField.MerchantInput. Each edit is turned into a Merchant,
 * stored on currentData, forwarded to the TransactionFieldWriter, and then the field's error look
 * is refreshed. currentData must be assigned before any text change arrives, because reading an
 * unset lateinit property throws.
 */
package app.confirmation.bundle.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import app.bundle.model.Merchant
import app.confirmation.adapter.TransactionFieldWriter
import app.config.lazyDefault
import app.forms.input.InputField
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.input.LibEditText

internal class AmountInputHolder2(
    view: View,
    val listener: TransactionFieldWriter,
    private val resultCodeProvider: () -> Int,
) : BaseInputHolder(view) {

    /**
     * Set by the binding code and shared with the watcher callback, which reads its merchant and
     * then replaces it.
     */
    lateinit var currentData: InputField.MerchantInput

    val labelView: AppCompatTextView by lazyDefault { view.findViewById(R.id.send_to_input_label) }

    val inputView: LibEditText by lazyDefault { view.findViewById(R.id.send_to_input_text) }

    val pickerButton: AppCompatImageButton by lazyDefault { view.findViewById(R.id.send_to_input_picker) }

    override fun onInputChanged(changedText: String) {
        // Text matching the stored till number skips the update and the listener call.
        if (changedText == currentData.merchant.tillNumber) return

        // Blank input resets to a default Merchant; otherwise only tillNumber is filled in.
        val merchant = if (changedText.isBlank()) {
            Merchant()
        } else {
            Merchant(
                tillNumber = changedText
            )
        }

        currentData.merchant = merchant

        // The listener receives the same Merchant instance that was just stored on currentData,
        // keyed by its inputId.
        listener.putRecipient(currentData.inputId, merchant)

        updateErrorState()
    }

    fun updateErrorState() {
        // The field shows an error only when the provider returns 3. The provider is re-invoked on
        // every call, so the result follows the current code.
        val errorState = 3 == resultCodeProvider.invoke()
        inputView.errorState = errorState
    }

}
