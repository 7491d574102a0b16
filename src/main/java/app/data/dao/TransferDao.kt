/*
 * Stores Transfer rows and reads the one with the lowest billId, or null when the table is empty.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.recent.BaseRecord

@Dao
interface TransferDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTransfers(vararg transfers: BaseRecord)

    @Query("SELECT * FROM Transfer ORDER BY billId LIMIT 1")
    suspend fun getFirstTransfer(): BaseRecord?
}
