/*
 * Focus listener that hides the soft keyboard whenever its view gains focus. Losing focus does
 * nothing.
 */
package app.confirmation.bundle.ui

import android.view.View
import android.view.inputmethod.InputMethodManager
import app.forms.input.InputField

internal class FocusKeyboardHider(
    private val holder: ReasonInputHolder,
    networkInput: InputField.NetworkInput,
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // getSystemService can return null, so the safe call skips hiding when no
        // InputMethodManager is available.
        if (hasFocus) with(view.context.getSystemService(InputMethodManager::class.java)) {
            this?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

}
