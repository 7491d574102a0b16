/*
 * View click listener that collapses the given menu item's expanded action view.
 */
package app.ui.util

import android.view.MenuItem
import android.view.View

class CollapseActionClickListener(
        private val menuItem: MenuItem,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        menuItem.collapseActionView()
    }

}
