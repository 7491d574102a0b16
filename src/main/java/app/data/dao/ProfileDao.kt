/*
 * Room access to the Profile table: replacing inserts and a lookup by profileId that returns null
 * when no row matches.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.recent.KeyValuePair

@Dao
interface ProfileDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProfiles(vararg profiles: KeyValuePair)

    @Query("SELECT * FROM Profile WHERE profileId = :profileId LIMIT 1")
    suspend fun getProfileById(profileId: String): KeyValuePair?
}
