/*
 * Room access to the Receipt table: replacing inserts, removal of the rows for one paymentId, and
 * reads of all rows or of those whose paymentId is in a given set.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.calllog.GenericCallLog

@Dao
interface ReceiptDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReceipts(vararg receipts: GenericCallLog)

    @Query("DELETE FROM Receipt WHERE paymentId = :paymentId")
    suspend fun deleteReceipt(paymentId: String)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun deleteReceipts(vararg receipts: GenericCallLog): Void?

    @Query("SELECT * FROM Receipt")
    suspend fun getAllReceipts(): List<GenericCallLog>

    /**
     * Room expands the array into one placeholder per element; an empty array gives no rows.
     */
    @Query("SELECT * FROM Receipt WHERE paymentId IN (:paymentIds)")
    suspend fun getReceiptsByIds(paymentIds: LongArray): List<GenericCallLog>
}
