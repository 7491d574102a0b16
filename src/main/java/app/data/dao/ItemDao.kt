/*
 * Room access to the Item table, with replacing inserts and a delete that empties it.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.bundle.action.ActionListItem

@Dao
interface ItemDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertItems(vararg items: ActionListItem)

    @Query("DELETE FROM Item")
    suspend fun clearItems()

    /**
     * There is no ORDER BY, so callers must not rely on row order.
     */
    @Query("SELECT * FROM Item")
    suspend fun getAllItems(): List<ActionListItem>
}
