/*
 * Replaces stored reminders with the items list: run first clears the reminders, then inserts
 * every item in one vararg call.
 */
package app.storage.room

import app.data.recent.CustomActionListItem

class StoreCustomizedMenusTask(
    private val items: ArrayList<CustomActionListItem>,
    private val helper: RoomDatabaseHelper,
    private val menus: List<CustomActionListItem?>
) {
    suspend fun run() {
        helper.database.reminderDao().clearReminders()
        helper.database.reminderDao().insertReminders(*items.toTypedArray())
    }
}
