/*
 * Stores Service rows, replacing them on a key clash, and reads them all sorted by actionName.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.bundle.action.TranslationItem

@Dao
interface ServiceDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertServices(vararg services: TranslationItem)

    @Query("SELECT * FROM Service ORDER BY actionName")
    suspend fun getAllServices(): List<TranslationItem>
}
