package app.ui.amount

import android.view.View

/**
 * Passes a click on an amount button's inner text on to the button itself, so the button's own
 * click listener runs.
 */
class AmountClickListener(private val amountButton: View) : View.OnClickListener {
    override fun onClick(v: View) {
        amountButton.performClick()
    }
}
