/*
 * Hides the soft keyboard as soon as the watched view gains focus, using that view's window token.
 * Losing focus leaves the keyboard alone.
 */
package app.confirmation.bundle.ui

import android.view.View
import android.view.inputmethod.InputMethodManager
import app.forms.input.InputField

class HideKeyboardOnFocusListener(
    private val holder: ReasonInputViewHolder,
    reasonInput: InputField.ReasonInput
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            view.context
                .getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
