/*
 * Writes the given mini-app local info through the category DAO's insertCategoryItems when run.
 */
package app.storage.room

import app.bundle.action.MiniAppLocalInfo

internal class UpdateMiniAppLocalInfoTask(
    private val helper: RoomDatabaseHelper,
    private val appLocalInfo: MiniAppLocalInfo
) : StorageTask<Unit> {
    override suspend fun run() {
        helper.database.categoryDao().insertCategoryItems(appLocalInfo)
    }
}
