/*
 * Binds the send-to input row and turns each text change into a Subscription, written to the
 * TransactionFieldWriter under the field's inputId.
 */
package app.confirmation.bundle.ui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.bundle.model.Subscription
import app.config.lazyDefault
import app.confirmation.adapter.TransactionFieldWriter
import app.forms.input.InputField
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.input.LibEditText

class SendToInputHolder(
    view: View,
    val listener: TransactionFieldWriter
) :
    BaseInputHolder(view) {

    val label: AppCompatTextView by lazyDefault {
        itemView.findViewById<AppCompatTextView>(
            R.id.send_to_input_label
        )
    }

    val input: LibEditText by lazyDefault {
        itemView.findViewById<LibEditText>(
            R.id.send_to_input_text
        )
    }

    /**
     * Must be set before any text change reaches onInputChanged, since that method reads it.
     */
    lateinit var currentData: InputField.SubscriptionInput


    override fun onInputChanged(changedText: String) {
        // Skips unchanged ids, so entering the current value again writes nothing.
        if(changedText == currentData.subscription.subscriptionId) return
        val data = Subscription(subscriptionId = changedText)
        currentData.subscription = data
        listener.putTransactionType(currentData.inputId,data)
    }
}
