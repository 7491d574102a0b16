/*
 * Room access to the Setting table, with reads and deletes keyed by settingName or settingGroup;
 * inserts replace rows on a key clash, and each delete removes every matching row.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.recent.RecentContact

@Dao
interface SettingDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSettings(vararg settings: RecentContact)

    @Query("DELETE FROM Setting WHERE settingName = :settingName")
    suspend fun deleteSetting(settingName: String)

    @Query("DELETE FROM Setting WHERE settingGroup = :settingGroup")
    suspend fun deleteSettingsByGroup(settingGroup: String)

    @Query("DELETE FROM Setting")
    suspend fun clearSettings()

    /**
     * Returns a list because the query does not cap matches at one row; the list is empty when the
     * name is absent.
     */
    @Query("SELECT * FROM Setting WHERE settingName = :settingName")
    suspend fun getSettings(settingName: String): List<RecentContact>

    @Query("SELECT * FROM Setting WHERE settingGroup = :settingGroup")
    suspend fun getSettingsByGroup(settingGroup: String): List<RecentContact>
}
