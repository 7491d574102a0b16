/*
 * Room access to the Banner table: inserts replace rows on a key clash, one delete empties the
 * table, and the read sorts by requestMoneyId, ascending.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.bundle.action.RequestMoney

@Dao
interface BannerDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBanners(vararg banners: RequestMoney)

    @Query("DELETE FROM Banner")
    suspend fun clearBanners()

    @Query("SELECT * FROM Banner ORDER BY requestMoneyId")
    suspend fun getAllBanners(): List<RequestMoney>
}
