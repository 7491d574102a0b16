package b.a.a.a.a.menulist.viewholder

import android.view.View
import app.menu.item.MenuItems
import app.menu.list.MenuItemListener

/**
 * Listens to events triggered on a menu item
 *
 * @param listener listener for the item clicked
 * @param item the current item clicked
 */
class MenuItemClickListener(val listener: MenuItemListener, private val item: MenuItems.MenuItem) : View.OnClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    override fun onClick(view: View?) {
        // The bound item is always reported; the clicked view is not read, so each item needs its
        // own listener.
        listener.onMenuItemClicked(item)
    }
}
