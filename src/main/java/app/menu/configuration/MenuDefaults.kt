/*
 * Holds the fallback menu item and a shared service item list that starts empty.
 */
package app.menu.configuration

import app.dashboard.services.model.ServiceItem
import app.menu.item.MenuItems

object MenuDefaults {

    val defaultItem: MenuItems.MenuItem = MoveMoneyMenu.moveMoneyMenu

    val items: ArrayList<ServiceItem> = arrayListOf()

}
