/*
 * Room access to the Invoice table: inserts replace rows that share a primary key, one delete
 * empties the table, and reads sort by billCode.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.recent.CategoryItem

@Dao
interface InvoiceDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInvoices(vararg invoices: CategoryItem)

    @Query("DELETE FROM Invoice")
    suspend fun clearInvoices()

    @Query("SELECT * FROM Invoice ORDER BY billCode")
    suspend fun getAllInvoices(): List<CategoryItem>
}
