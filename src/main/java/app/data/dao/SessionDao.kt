/*
 * Room access to the Session and SessionItem tables: replacing inserts, a full or expiry-based
 * delete, and reads by clientId, deviceId, key or item id.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.bundle.action.DynamicScreenCategoryItem
import app.bundle.action.DynamicScreenItem

@Dao
interface SessionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSessions(vararg sessions: DynamicScreenItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSessionItems(vararg items: DynamicScreenCategoryItem)

    @Query("DELETE FROM Session")
    suspend fun clearSessions()

    /**
     * strftime('%s', 'now') gives the current UTC Unix time in seconds, so only rows whose expiry
     * is stored in seconds expire as intended.
     */
    @Query("DELETE FROM Session WHERE expiry < strftime('%s', 'now')")
    suspend fun deleteExpiredSessions()

    /**
     * In SQLite a negative limit means no limit, and a limit of 0 returns an empty list.
     */
    @Query("SELECT * FROM Session WHERE clientId = :clientId ORDER BY id LIMIT :limit")
    suspend fun getSessionsByUser(clientId: String, limit: Int): List<DynamicScreenItem>

    @Query("SELECT * FROM Session WHERE deviceId = :deviceId")
    suspend fun getSessionsByDevice(deviceId: String): List<DynamicScreenItem>

    @Query("SELECT * FROM Session WHERE key = :token")
    suspend fun getSessionByToken(token: String): List<DynamicScreenItem>

    @Query("SELECT * FROM SessionItem WHERE id = :id")
    suspend fun getSessionItem(id: Int): DynamicScreenCategoryItem?
}
