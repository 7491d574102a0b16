/*
 * Deletes one order by passing the order DAO a FavoriteContact built from just the given id.
 */
package app.storage.room

import app.data.recent.FavoriteContact

class DeleteFavoriteTask(
    private val helper: RoomDatabaseHelper,
    private val favoriteId: String
) {
    suspend fun run() = helper.database.orderDao().deleteOrder(FavoriteContact(favoriteId))
}
