package app.ui.decor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws [divider] after each row (below it for a vertical list, after it for a horizontal one),
 * except on rows the [adapter] filter skips. With [includeWithoutDivider] the skipped rows still
 * keep the divider's space, so all rows line up.
 */
class ItemDivider(
    context: Context,
    private val orientation: Int,
    @DrawableRes divider: Int,
    private val includeWithoutDivider: Boolean = false,
    private val adapter: DividerFilter? = null
) : RecyclerView.ItemDecoration() {

    private val drawable: Drawable? = ContextCompat.getDrawable(context, divider)
    private val bounds = Rect()

    private fun skip(position: Int, parent: RecyclerView): Boolean =
        position == RecyclerView.NO_POSITION || adapter?.shouldSkip(position, parent) == true

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val d = drawable ?: return outRect.setEmpty()
        if (skip(parent.getChildAdapterPosition(view), parent) && !includeWithoutDivider) return outRect.setEmpty()
        if (orientation == RecyclerView.VERTICAL) outRect.set(0, 0, 0, d.intrinsicHeight)
        else outRect.set(0, 0, d.intrinsicWidth, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = drawable ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (skip(parent.getChildAdapterPosition(child), parent)) continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            if (orientation == RecyclerView.VERTICAL) {
                val bottom = bounds.bottom + Math.round(child.translationY)
                d.setBounds(parent.paddingLeft, bottom - d.intrinsicHeight, parent.width - parent.paddingRight, bottom)
            } else {
                val right = bounds.right + Math.round(child.translationX)
                d.setBounds(right - d.intrinsicWidth, parent.paddingTop, right, parent.height - parent.paddingBottom)
            }
            d.draw(c)
        }
    }
}
