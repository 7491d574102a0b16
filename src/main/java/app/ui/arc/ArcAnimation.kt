package app.ui.arc

import android.view.animation.Animation
import android.view.animation.Transformation
import com.calmetra.android.ui.componentsLib.progressbar.ArcView

/**
 * Draws the arc of [arcView] out from nothing to the sweep it was given before the animation
 * was built.
 */
class ArcAnimation(private val arcView: ArcView) : Animation() {

    private val sweepAngle = arcView.endAngle

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        arcView.endAngle = sweepAngle * interpolatedTime
        arcView.invalidate()
    }
}
