package app.storage.room

import app.miniapp.model2.MiniApp

class StoreDaldeNixTask(
    private val helper: RoomDatabaseHelper,
    private val menus: List<CustomizedMenu?>,
    private val items: ArrayList<MiniApp>
) {
    suspend fun run() {
        // Clearing first means mini apps missing from items do not stay stored.
        helper.database.getCategoryDao().clearCategories()
        helper.database.getCategoryDao().insertCategories(*items.toTypedArray())
    }
}
