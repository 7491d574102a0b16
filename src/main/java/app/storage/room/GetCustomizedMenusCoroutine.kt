/*
 * Builds the menu list from reminder rows, each copied field by field into an ActionListItem, and
 * falls back to getAllCustomActions when there are none.
 */
package app.storage.room

import app.bundle.action.ActionListItem

suspend fun RoomDatabaseHelper.getCustomizedMenus(): ArrayList<ActionListItem> {
    val autoReminders = database.reminderDao().getAllReminders()
    var allCustomMenus = ArrayList<ActionListItem>()
    if (autoReminders.isNotEmpty()) {
        autoReminders.forEach { autoReminder ->
            allCustomMenus.add(autoReminder.let {
                ActionListItem(
                    it.id,
                    it.priority,
                    it.nameKey,
                    it.icon,
                    it.data,
                )
            })
        }

        // Only the reminder-built list passes through this step; the fallback list is returned as
        // it comes.
        replaceInvalidCustomActions(allCustomMenus)
    } else {
        allCustomMenus = ArrayList(getAllCustomActions())
    }
    return allCustomMenus
}
