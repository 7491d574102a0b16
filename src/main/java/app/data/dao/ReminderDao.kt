/*
 * Room access to the Reminder table: replacing inserts, a delete that empties it, and a read of
 * every row in descending reminderId order.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.recent.CustomActionListItem

@Dao
interface ReminderDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReminders(vararg reminders: CustomActionListItem)

    @Query("DELETE FROM Reminder")
    suspend fun clearReminders()

    @Query("SELECT * FROM Reminder ORDER BY reminderId DESC")
    suspend fun getAllReminders(): List<CustomActionListItem>
}
