/*
 * Binds an auto-complete field to an InputField.NetworkInput. Typed text that differs from the
 * current network name becomes a new Network2, which replaces currentData.network and is sent to
 * putNotes under the field's inputId.
 */
package app.confirmation.bundle.ui

import android.view.View
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.AppCompatTextView
import app.bundle.model.Network2
import app.confirmation.adapter.TransactionFieldWriter
import app.config.lazyDefault
import app.forms.input.InputField
import com.ixvoza.mpesa.R

internal class ReasonInputHolder(
    view: View,
    val listener: TransactionFieldWriter,
) : BaseInputHolder(view) {

    lateinit var currentData: InputField.NetworkInput

    val labelView: AppCompatTextView by lazyDefault { view.findViewById(R.id.reason_input_label) }

    val inputView: AutoCompleteTextView by lazyDefault { view.findViewById(R.id.reason_input_field) }

    override fun onInputChanged(changedText: String) {
        val hasNoChange = changedText == currentData.network.networkName

        if (hasNoChange) {
            return
        } else {
            // Unlike the contact and till fields, blank text gets no special case here. It still
            // yields a Network2 built from that blank text, which is stored and sent on.
            val network2 = Network2(changedText)
            currentData.network = network2
            listener.putNotes(currentData.inputId, network2)
        }
    }

}
