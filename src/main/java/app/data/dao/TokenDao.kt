/*
 * Stores Token rows and reads one back, either by cif or as the row with the lowest cif.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.recent.ActivationCustomerInfo

@Dao
interface TokenDao {

    @Query("SELECT * FROM Token WHERE cif = :cif LIMIT 1")
    suspend fun getToken(cif: String): ActivationCustomerInfo?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTokens(vararg tokens: ActivationCustomerInfo)

    /**
     * Returns null when the table is empty; "lowest" follows the cif column's ordering.
     */
    @Query("SELECT * FROM Token ORDER BY cif LIMIT 1")
    suspend fun getFirstToken(): ActivationCustomerInfo?
}
