package b.a.a.a.a.menulist.viewholder

import android.view.View
import app.menu.item.MenuItems
import app.menu.list.MenuItemListener

/**
 * Listens to events triggered on a sub item of the bundle menu item
 *
 * @param listener listener for the item clicked
 * @param item the current item clicked
 */
class SubItemClickListener(val listener: MenuItemListener, private val item: MenuItems.MenuItem.BundleMenuItem) : View.OnClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View?) {
        // The bundle item itself is always reported, whichever sub view was clicked; v is not
        // read.
        listener.onMenuItemClicked(item)
    }

}
