/*
 * Predicate over menu items that is true only for custom-action entries sharing an identifying
 * field with at least one action item.
 */
package app.customize.menu

import app.bundle.action.ActionListItem
import app.menu.item.MenuItems.MenuItem

/**
 * Checks whether a menu item matches any of the given action items.
 */
class MenuItemMatcher(private val actionItems: List<ActionListItem>) : (MenuItem) -> Boolean {

    override fun invoke(menuItem: MenuItem): Boolean {
        // Other menu item types, and an empty action list, give false.
        if (menuItem is MenuItem.ListCustomActionItem) {
            for (actionItem: ActionListItem in actionItems) {
                val itemData = menuItem.data
                val actionData = actionItem.data
                // Each test needs a value on the menu side (flow non-null, the others non-empty),
                // so two missing fields never match; for example, equal uris match even when name
                // keys differ.
                val nameKeyMatches = !menuItem.nameKey.isNullOrEmpty() && menuItem.nameKey == actionItem.nameKey
                val identifiersMatch = itemData?.flow != null && itemData.flow == actionData?.flow
                val eventIdMatches = !itemData?.eventId.isNullOrEmpty() && itemData?.eventId == actionData?.eventId
                val uriMatches = !itemData?.uri.isNullOrEmpty() && itemData?.uri == actionData?.uri

                if (nameKeyMatches || identifiersMatch || eventIdMatches || uriMatches) {
                    return true
                }
            }
        }

        return false
    }
}
