/*
 * Sizes an app bar to sit below the status bar. On each insets dispatch it pads the bar's top by
 * the top inset and sets its height to the theme's action bar size plus that inset, then passes
 * the insets on unconsumed.
 */
package app.ui.appbar.insets

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.calmetra.android.ui.componentsLib.toolbar.LibAppBarLayout

class AppBarInsetsListener(private val appBarLayout: LibAppBarLayout) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val attrs = v.context.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
        val actionBarSize = attrs.getDimensionPixelSize(0, 0)
        attrs.recycle()

        // With a 56 px action bar and a 24 px inset, the bar becomes 80 px tall with 24 px of top
        // padding.
        val targetHeight = actionBarSize + insets.systemWindowInsetTop
        appBarLayout.setPadding(0, insets.systemWindowInsetTop, 0, 0)
        appBarLayout.layoutParams = CoordinatorLayout.LayoutParams(MATCH_PARENT, targetHeight)

        return insets
    }
}
