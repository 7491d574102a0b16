/*
 * Room access to the Loyalty table: replacing inserts, a delete that empties it, and a read of
 * every row in ascending id order.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.bundle.action.DiscoverCard

@Dao
interface LoyaltyDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLoyalty(vararg loyaltyItems: DiscoverCard)

    @Query("DELETE FROM Loyalty")
    suspend fun clearLoyalty()

    @Query("SELECT * FROM Loyalty ORDER BY id")
    suspend fun getAllLoyalty(): List<DiscoverCard>
}
