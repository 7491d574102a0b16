/*
 * Reads and writes rows of the Payment table; each read filters by accountId, and each list except
 * the exact-date lookup comes back newest dateTime first.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.bundle.action.BundleItem

@Dao
interface PaymentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPayments(vararg payments: BundleItem)

    @Query("DELETE FROM Payment")
    suspend fun clearPayments()

    /**
     * BETWEEN includes both ends, and the bounds are bound as strings; a startDate later than
     * endDate returns an empty list.
     */
    @Query("SELECT * FROM Payment WHERE accountId = :accountId AND dateTime BETWEEN :startDate AND :endDate ORDER BY dateTime DESC")
    suspend fun getPayments(accountId: String, startDate: String, endDate: String): List<BundleItem>

    @Query("SELECT * FROM Payment WHERE accountId = :accountId ORDER BY dateTime DESC")
    suspend fun getPaymentsByAccount(accountId: String): List<BundleItem>

    @Query("SELECT * FROM Payment WHERE status = :status AND accountId = :accountId ORDER BY dateTime DESC")
    suspend fun getPaymentsByStatus(status: String, accountId: String): List<BundleItem>

    /**
     * A null date matches nothing, because dateTime = NULL is never true in SQL, so the list is
     * empty.
     */
    @Query("SELECT * FROM Payment WHERE accountId = :accountId AND dateTime = :date AND status = :status")
    suspend fun getPaymentsByDate(accountId: String, date: String?, status: String): List<BundleItem>

    /**
     * Passing the same value for status and otherStatus filters on that one status.
     */
    @Query("SELECT * FROM Payment WHERE accountId = :accountId AND dateTime BETWEEN :startDate AND :endDate AND status IN (:status, :otherStatus) ORDER BY dateTime DESC")
    suspend fun getPaymentsByRange(accountId: String, startDate: String, endDate: String, status: String, otherStatus: String): List<BundleItem>
}
