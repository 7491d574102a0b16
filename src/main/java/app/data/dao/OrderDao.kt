/*
 * Room access to the Order table: replacing inserts, a delete that empties it, a read of every
 * row, and a lookup by id.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.recent.FavoriteContact

@Dao
interface OrderDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun deleteOrder(order: FavoriteContact): Void?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrders(vararg orders: FavoriteContact)

    /**
     * ORDER is an SQL keyword, so every query here puts the table name in backticks.
     */
    @Query("DELETE FROM `Order`")
    suspend fun clearOrders()

    @Query("SELECT * FROM `Order`")
    suspend fun getAllOrders(): List<FavoriteContact>

    @Query("SELECT * FROM `Order` WHERE id = :id LIMIT 1")
    suspend fun getOrderById(id: String): FavoriteContact?
}
