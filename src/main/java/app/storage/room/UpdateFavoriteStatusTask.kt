/*
 * Loads an order by app id into the shared reference, sets its status and writes it back through
 * insertOrders.
 */
package app.storage.room

import app.data.recent.FavoriteContact
import kotlin.jvm.internal.Ref

internal class UpdateFavoriteStatusTask(
    private val favoriteContract: Ref.ObjectRef<FavoriteContact>,
    private val helper: RoomDatabaseHelper,
    private val appId: String,
    private val status: Int
) : StorageTask<Unit?> {

    override suspend fun run(): Unit? {
        // The reference is written even when the lookup finds nothing, so in that case the caller
        // sees null.
        favoriteContract.element = helper.database.orderDao().getOrderById(appId)
        // Returning null instead of Unit tells the caller that no row was updated.
        val current = favoriteContract.element ?: return null
        current.status = status
        helper.database.orderDao().insertOrders(current)
        return Unit
    }
}
