/*
 * Turns a keypad tap into PIN input by passing the tapped view's text, as characters, to the
 * shared view model.
 */
package app.pin

import android.view.View
import com.calmetra.android.ui.componentsLib.text.LibTextView

/** Class that defines the keypad click listeners. */
class KeypadClickListener(private val fragment: PinPadFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if(view != null) {
            fragment.viewModel.appendPinDigit((view as LibTextView).text.toString().toCharArray())
        }
    }
}
