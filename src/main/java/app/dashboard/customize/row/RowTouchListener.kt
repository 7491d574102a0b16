package app.dashboard.customize.row

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper

/**
 * Listener used to start the drag action when users touch rows in the custom menu screen.
 * [ItemTouchHelper.startDrag] is called as soon as a [MotionEvent.ACTION_DOWN] is received.
 */
class RowTouchListener(
    private val viewHolder: CustomMenuRowHolder,
    private val helper: ItemTouchHelper
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // Drag starts right on touch-down; consuming the down event keeps the view's own click
            // handling from starting.
            MotionEvent.ACTION_DOWN -> helper.startDrag(viewHolder)
            else -> return false
        }

        return true
    }
}
