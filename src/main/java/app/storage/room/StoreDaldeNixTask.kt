/*
 * Replaces stored categories with the given MiniApp items: run clears the categories, then inserts
 * all items in one vararg call.
 */
package app.storage.room

import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity

import app.miniapp.model2.MiniApp

class StoreDaldeNixTask(
    private val helper: RoomDatabaseHelper,
    private val menus: List<PickableEntity?>,
    private val items: ArrayList<MiniApp>
) {
    suspend fun run() {
        // This must run before the insert; if the order were reversed, the clear would remove the
        // new items too.
        helper.database.categoryDao().clearCategories()
        helper.database.categoryDao().insertCategories(*items.toTypedArray())
    }
}
