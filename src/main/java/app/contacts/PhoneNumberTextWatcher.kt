/*
 * Keeps `EnterPhoneNumberFragment` in sync while the user types: after each edit, it stores the
 * text as the fragment's `msisdn`, then refreshes the label and the button state from that stored
 * value.
 */
package app.contacts

import android.text.Editable
import android.text.TextWatcher
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView

class PhoneNumberTextWatcher(private val listener: EnterPhoneNumberFragment): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Left blank intentionally
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Left blank intentionally
    }

    /**
     * A null editable is stored as an empty string, and the label and button are then derived from
     * the stored `msisdn` rather than from `editable`.
     */
    override fun afterTextChanged(editable: Editable?) {
        listener.logger.e("onTextChanged $editable")
        listener.msisdn = editable?.toString() ?: ""
        val updatedLabel = listener.getContactLabel(listener.msisdn)
        listener.requireView().findViewById<LibTextView>(R.id.enterPhoneNumberLabel).text = updatedLabel
        listener.updateButtonState(listener.msisdn)
    }

}
