/*
 * Clears the stored settings through the settings DAO when run, returning nothing.
 */
package app.storage.room

internal class DeleteRecentContactsTask(private val helper: RoomDatabaseHelper) : StorageTask<Unit> {
    override suspend fun run() {
        helper.database.settingDao().clearSettings()
    }
}
