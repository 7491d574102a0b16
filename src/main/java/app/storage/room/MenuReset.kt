/*
 * Clears all reminder rows through the reminder DAO, as one suspend call.
 */
package app.storage.room

suspend fun RoomDatabaseHelper.menuReset() {
    database.reminderDao().clearReminders()
}
