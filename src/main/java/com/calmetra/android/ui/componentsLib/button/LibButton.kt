/*
 * A button whose clicks all pass through one CompositeClickListener, to which callers add
 * listeners. Its background color is recolored in place when the background is a GradientDrawable.
 */
package com.calmetra.android.ui.componentsLib.button

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import app.ui.click.CompositeClickListener
import com.calmetra.android.ui.componentsLib.R
import androidx.appcompat.widget.AppCompatButton

class LibButton: AppCompatButton {

    private var defaultBackground :Boolean = true
    private var clickHandler : CompositeClickListener

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, androidx.appcompat.R.attr.buttonStyle) {

        // Without XML attributes, the button gets the rounded white background and the library
        // text color.
        if(attrs == null) {
            setBackgroundResource(R.drawable.bg_round_corners_white)
            setTextColor(context.getColor(R.color.lib_button_text_color))
        }
        defaultBackground = context.obtainStyledAttributes(attrs, R.styleable.LibButton).run {
            getBoolean(
                    R.styleable.LibButton_defaultBackground,
                    true
            )
        }
        // defaultBackground is true unless the XML sets it to false, and the color goes through
        // the override below.
        if(defaultBackground)
            setBackgroundColor(context.getColor(R.color.lib_button_bg_color))

        clickHandler = CompositeClickListener()
        setOnClickListener(clickHandler)
        this.isAllCaps = false
    }

    fun addClickListener(onClickListener : View.OnClickListener){
        clickHandler.listeners.add(onClickListener)
    }

    override fun setBackgroundColor(color: Int) {
        val bg = background
        // mutate() gives this view its own drawable state, so setting the fill does not recolor
        // other views that share the drawable. Any other background is replaced through super.
        if (bg is GradientDrawable) {
            (bg.mutate() as GradientDrawable).setColor(color)
            return
        }
        super.setBackgroundColor(color)
    }
}
