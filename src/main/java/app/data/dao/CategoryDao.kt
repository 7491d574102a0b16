/*
 * Room access to the Category and CategoryItem tables, plus a read of DaldeNix rows by
 * miniAppServiceId; categories come back in ascending priority, and single items are looked up by
 * id.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.bundle.action.MiniAppLocalInfo
import app.miniapp.model2.MiniApp

@Dao
interface CategoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategories(vararg categories: MiniApp)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategoryItems(vararg items: MiniAppLocalInfo)

    @Query("DELETE FROM Category")
    suspend fun clearCategories()

    @Query("SELECT * FROM Category ORDER BY priority")
    suspend fun getAllCategories(): List<MiniApp>

    /**
     * Returns null when no CategoryItem has this id; LIMIT 1 keeps the result to at most one row.
     */
    @Query("SELECT * FROM CategoryItem WHERE id = :id LIMIT 1")
    suspend fun getCategoryItem(id: String): MiniAppLocalInfo?

    @Query("SELECT * FROM DaldeNix WHERE miniAppServiceId = :serviceId")
    suspend fun getDaldeNixByServiceId(serviceId: String): List<MiniApp>
}
