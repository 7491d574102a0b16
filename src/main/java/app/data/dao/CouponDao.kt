/*
 * Room access to the Coupon table: replacing inserts, a delete that empties it, and a read of
 * every row sorted by amount, lowest first.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.recent.BillerInfo

@Dao
interface CouponDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCoupons(vararg coupons: BillerInfo)

    @Query("DELETE FROM Coupon")
    suspend fun clearCoupons()

    @Query("SELECT * FROM Coupon ORDER BY amount")
    suspend fun getAllCoupons(): List<BillerInfo>
}
