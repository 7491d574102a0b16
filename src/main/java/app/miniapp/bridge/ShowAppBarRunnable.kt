package app.miniapp.bridge

import android.view.View
import android.view.animation.LinearInterpolator

import com.google.android.material.appbar.AppBarLayout
import com.ixvoza.mpesa.R

/**
 * A [Runnable] that sets the [AppBarLayout] object located within the fragment's activity
 * to visible and animates its transparency to fully opaque.
 */
internal class ShowAppBarRunnable(private val fragment: MiniAppFragment) : Runnable {
    override fun run() {
        val activity = fragment.activity
        val appBar = activity.findViewById<AppBarLayout>(R.id.appbar)
        // If the activity has no appbar view, nothing happens.
        if(appBar != null) {
            // Alpha is set to 0 before the bar becomes visible. The bar then fades in linearly
            // over 500 ms with no flash at full opacity.
            appBar.alpha = 0F
            appBar.visibility = View.VISIBLE
            val appbarAnimation = appBar.animate()
            appbarAnimation.interpolator = LinearInterpolator()
            appbarAnimation.duration = 500L
            appbarAnimation.alpha(1F)
            appbarAnimation.start()
        }
    }
}
