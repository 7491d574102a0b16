/*
 * Stores rows of the Limit table and reads them all, sorted by channel descending.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.recent.ConfigVersions

@Dao
interface LimitDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLimits(vararg limits: ConfigVersions)

    /**
     * LIMIT is an SQL keyword, so the table name needs backticks.
     */
    @Query("SELECT * FROM `Limit` ORDER BY channel DESC")
    suspend fun getAllLimits(): List<ConfigVersions>
}
