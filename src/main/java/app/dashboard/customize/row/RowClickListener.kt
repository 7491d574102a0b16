package app.dashboard.customize.row

import android.view.View
import app.customize.menu.RowActionListener

/**
 * Listener used to handle click events on rows in the Customize Menus screen.
 */
class RowClickListener(
    private val viewHolder: CustomMenuRowHolder,
    private val listener: RowActionListener
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Position is read at click time, so it reflects rows moved by dragging.
        listener.onItemClick(viewHolder.adapterPosition)
    }
}
