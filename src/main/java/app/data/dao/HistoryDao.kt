/*
 * Reads every History row, newest billDate first; the list is empty when the table is.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Query
import app.data.recent.TransactionReminderAlarm

@Dao
interface HistoryDao {

    @Query("SELECT * FROM History ORDER BY billDate DESC")
    suspend fun getAllHistory(): List<TransactionReminderAlarm>
}
