/*
 * Adapts TextWatcher to BaseInputHolder. Each change reaches onInputChanged as a String, and
 * afterTextChanged then passes the Editable to onEditableChanged.
 */
package app.confirmation.bundle.ui

import android.text.Editable
import android.text.TextWatcher

internal class TextChangeWatcher(val owner: BaseInputHolder) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        owner.onEditableChanged(s)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Null text is turned into an empty string, so the holders never receive null.
        owner.onInputChanged(s?.toString() ?: "")
    }
}
