/*
 * Room access to the Contact table: replacing inserts, a delete that empties it, and a read of
 * every row sorted by nickname.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.bundle.action.KeyValue

@Dao
interface ContactDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertContacts(vararg contacts: KeyValue)

    @Query("DELETE FROM Contact")
    suspend fun clearContacts()

    @Query("SELECT * FROM Contact ORDER BY nickname")
    suspend fun getAllContacts(): List<KeyValue>
}
