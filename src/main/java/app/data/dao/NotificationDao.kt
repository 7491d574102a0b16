/*
 * Room access to the Notification table: replacing inserts, a delete that empties it, and a read
 * of every row sorted ascending by requestRefundDate.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.recent.BillItem

@Dao
interface NotificationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNotifications(vararg notifications: BillItem)

    @Query("DELETE FROM Notification")
    suspend fun clearNotifications()

    @Query("SELECT * FROM Notification ORDER BY requestRefundDate")
    suspend fun getAllNotifications(): List<BillItem>
}
