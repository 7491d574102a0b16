/*
 * Mutable action list entry with id, priority, name key, icon and an optional
 * ActionListItem.ActionItemData payload.
 */
package app.data.recent

import app.bundle.action.ActionListItem

data class CustomActionListItem (
        @JvmField var id: Int = 0,
        @JvmField var priority: Int = 0,
        @JvmField var nameKey: String? = null,
        @JvmField var icon: String? = null,
        @JvmField var data: ActionListItem.ActionItemData? = null
)
