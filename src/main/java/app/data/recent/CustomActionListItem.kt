package app.data.recent

import app.bundle.action.ActionListItem

/**
 * Equality includes data, so it relies on ActionItemData's own equals.
 */
data class CustomActionListItem (
        var id: Int = 0,
        var priority: Int = 0,
        var nameKey: String? = null,
        var icon: String? = null,
        var data: ActionListItem.ActionItemData? = null
)
