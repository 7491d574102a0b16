/*
 * Shows an amount string inside a clickable frame. The constructor inflates a layout, centers it,
 * and reads the text and a text style from XML attributes. setAmountValue replaces the text later,
 * and the selection state switches the text between bold and normal weight.
 */
package com.calmetra.android.ui.componentsLib.button

import android.content.Context
import android.graphics.Typeface
import android.text.Layout
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView
import app.config.inflateView
import app.ui.amount.AmountClickListener
import com.calmetra.android.ui.componentsLib.R

class DefaultAmountButton constructor(context: Context, attributeSet: AttributeSet?) :
        FrameLayout(context, attributeSet, 0) {

    private val amountText: AppCompatTextView

    init {
        val view = inflateView(R.layout.default_amount_button)
        addView(view,
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                        .apply { gravity = Gravity.CENTER })
        // amountText must be assigned here, because setTextAppearance below reads it.
        amountText = view.findViewById(R.id.amount_value)
        val styledAttr = context.obtainStyledAttributes(attributeSet, R.styleable.DefaultAmountButton)
        amountText.text = styledAttr.getString(R.styleable.DefaultAmountButton_textAmount)

        amountText.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        amountText.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE
        // The style id is 0 when the textStyle attribute is absent, and it must be read before
        // recycle ends the use of styledAttr.
        val textStyle = styledAttr.getResourceId(R.styleable.DefaultAmountButton_textStyle, 0)
        styledAttr.recycle()
        // Clicks on the inner text view go to an AmountClickListener built with this button, and
        // the frame itself is also made clickable.
        amountText.setOnClickListener(AmountClickListener(this))
        isClickable = true
        setTextAppearance(textStyle)
    }

    private fun setTextAppearance(@StyleRes textStyle: Int) {
        amountText.setTextAppearance(textStyle)
    }

    /**
     * Set value of amount
     */
    fun setAmountValue(amount: String) {
        amountText.text = amount
    }

    override fun setSelected(selected: Boolean) {
        if (selected) {
            amountText.setTypeface(amountText.typeface, Typeface.BOLD)
        } else {
            amountText.setTypeface(amountText.typeface, Typeface.NORMAL)
            // Typeface.create derives a normal-weight face from the current, possibly bold,
            // typeface, so deselecting removes the bold set above.
            amountText.setTypeface(Typeface.create(amountText.typeface, Typeface.NORMAL))
        }
        super.setSelected(selected)
    }

}
