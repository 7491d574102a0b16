package app.ui.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Makes each row of a horizontal list [widthPercent] percent of the list's width, so the next
 * card peeks in, and puts [margin] before the first row and after every row.
 */
class ItemWidthDecoration(private val margin: Int, private val widthPercent: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val available = parent.width - parent.paddingLeft - parent.paddingRight
        if (available > 0) {
            view.layoutParams.width = available * widthPercent / 100 - margin
        }
        val position = parent.getChildAdapterPosition(view)
        outRect.set(if (position == 0) margin else 0, 0, margin, 0)
    }
}
