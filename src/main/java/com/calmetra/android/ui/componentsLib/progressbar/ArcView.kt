package com.calmetra.android.ui.componentsLib.progressbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Custom arc view
 */
class ArcView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * From where to start drawing the arc
     */
    var startAngle = 0.0f

    /**
     * How much to draw from the given angle
     */
    var endAngle = 0.0f

    /**
     * full angle of the circle
     */
    @Suppress("PrivatePropertyName")
    private val fullAngle = 360.0f

    /**
     * Arc inset value
     */
    var inset = 0.0f

    /**
     * RectF of the background arc
     */
    private lateinit var bgRectF: RectF

    /**
     * RectF of the foreground arc
     */
    private lateinit var arcRectF: RectF

    /**
     * Paint to be used to draw the background arc
     */
    val bgPaint: Paint = Paint()

    /**
     * Paint to be used to draw the foreground arc
     */
    val arcPaint: Paint = Paint()


    /**
     * onSizeChanged must have run before drawing, since it is the only place the lateinit rects
     * are assigned.
     */
    override fun onDraw(canvas: Canvas) {
        // draw background arc
        canvas.drawArc(bgRectF, 0.0f, fullAngle, false, bgPaint)
        // draw foreground arc
        canvas.drawArc(arcRectF, startAngle, endAngle, false, arcPaint)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        bgRectF = RectF(0.0f, 0.0f, width.toFloat(), height.toFloat())
        // The foreground arc is inset on every side. For example, a 100x100 view with inset 10
        // gives a rect from 10,10 to 90,90.
        arcRectF = RectF(inset, inset, width - inset, height - inset)
    }

}
