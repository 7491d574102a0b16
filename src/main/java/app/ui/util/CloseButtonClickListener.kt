/*
 * Menu click listener that posts showing the close button to its view's queue, returning whether
 * the post was queued.
 */
package app.ui.util

import android.view.MenuItem
import android.view.View
import android.widget.ImageView

class CloseButtonClickListener(
        private val closeButton: ImageView,
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return closeButton.post { closeButton.visibility = View.VISIBLE }
    }

}
