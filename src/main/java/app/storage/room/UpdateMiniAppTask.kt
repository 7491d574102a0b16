/*
 * Stores the given entity through the category DAO's insertCategories when run.
 */
package app.storage.room

import app.miniapp.model2.MiniApp
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity

internal class UpdateMiniAppTask(private val helper: RoomDatabaseHelper, private val app: PickableEntity) :
    StorageTask<Unit> {
    override suspend fun run() {
        // The cast throws ClassCastException if the entity is not a MiniApp.
        helper.database.categoryDao().insertCategories(app as MiniApp)
    }
}
