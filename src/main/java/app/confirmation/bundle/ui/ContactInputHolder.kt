/*
 * Binds a phone-number field to an InputField.ContactInput. Each edit picks a label from the text
 * and shows it, builds a Contact from the text and that label, stores it on currentData, hands it
 * to putLimit and recomputes the error state. currentData must be set before edits arrive.
 */
package app.confirmation.bundle.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import app.bundle.model.Contact
import app.confirmation.adapter.TransactionFieldWriter
import app.config.lazyDefault
import app.forms.input.InputField
import app.msisdn3.MsisdnUtils
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.input.LibEditText

internal class ContactInputHolder(
    view: View,
    val listener: TransactionFieldWriter,
    private val resultCodeProvider: () -> Int,
) : BaseInputHolder(view) {

    val labelView: AppCompatTextView by lazyDefault { view.findViewById(R.id.send_to_input_label) }

    val inputView: LibEditText by lazyDefault { view.findViewById(R.id.send_to_input_text) }

    val pickerButton: AppCompatImageButton by lazyDefault { view.findViewById(R.id.send_to_input_picker) }

    lateinit var currentData: InputField.ContactInput

    override fun onInputChanged(changedText: String) {
        // Text equal to the stored msisdn returns early, so re-entering the same value causes no
        // label change and no listener call.
        if (changedText == currentData.contact.msisdn) return
        val label = contactLabelFor(changedText, currentData.allNetworks)
        labelView.text = label
        // Blank text resets to a default Contact. The label computed above has still been written
        // to labelView.
        val contact = if (changedText.isBlank()) {
            Contact()
        } else {
            Contact(changedText, label, false)
        }
        currentData.contact = contact
        listener.putLimit(currentData.inputId, contact)
        updateErrorState()
    }

    /**
     * Blank numbers get the generic label, and allowAny chooses between the all-networks and plain
     * variants. A number that MsisdnUtils.isSameNumber matches to myMsisdn gets the own-number
     * label. Anything else gets the other-number label.
     */
    fun contactLabelFor(msisdn: String, allowAny: Boolean): String = when {
        msisdn.isBlank() -> {
            itemView.context.getString(
                if (allowAny) R.string.form_label_contact_all_networks
                else R.string.form_label_contact
            )
        }
        MsisdnUtils.isSameNumber(msisdn, currentData.myMsisdn) -> {
            itemView.context.getString(R.string.form_label_contact_my_number)
        }
        else -> {
            itemView.context.getString(R.string.form_label_contact_other_number)
        }
    }

    fun updateErrorState() {
        val errorState = if (3 == resultCodeProvider.invoke()) {
            true
        } else {
            val currentMsisdn = currentData.contact.msisdn
            // Entries shorter than MSISDN_LENGTH show no error, so a half-typed number is not
            // flagged. Only full-length entries are checked against currentData.regex.
            if (currentMsisdn.length < MsisdnUtils.MSISDN_LENGTH) {
                false
            } else {
                !MsisdnUtils.matchesRegex(currentMsisdn, currentData.regex)
            }
        }
        inputView.errorState = errorState
    }

}
