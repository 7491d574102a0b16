package app.menu.list

import app.menu.item.MenuItems

/**
 * Receives the row a menu list reports as clicked.
 */
interface MenuItemListener {
    fun onMenuItemClicked(menuItem: MenuItems.MenuItem)
}
