/*
 * Makes a CardView square by passing the width measure spec to the superclass for both dimensions,
 * so the measured height follows the width.
 */
package com.calmetra.android.ui.componentsLib.containers

import android.content.Context
import android.util.AttributeSet

import androidx.cardview.widget.CardView

/**
 * Custom CardView that forces the square aspect ratio.
 */
class LibSquareCardView(
    context: Context,
    attrs: AttributeSet?
) : CardView(context, attrs, 0) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

}
