/*
 * Clears all orders through the database's order DAO in one suspending call.
 */
package app.storage.room

class DeleteAllFavoritesTask(private val helper: RoomDatabaseHelper) {
    suspend fun run() {
        helper.database.orderDao().clearOrders()
    }
}
