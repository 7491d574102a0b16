/*
 * Room data access for the Account table: inserts replace rows whose primary key already exists,
 * the two delete queries both empty the table, and reads return every row or only the rows
 * matching one accountId.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.bundle.action.InvitesEntry
import app.bundle.action.ReferralCampaign

@Dao
interface AccountDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAccounts(vararg accounts: ReferralCampaign)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAccountLinks(vararg links: InvitesEntry)

    @Query("DELETE FROM Account")
    suspend fun deleteAllAccounts()

    @Query("DELETE FROM Account")
    suspend fun clearAccounts()

    @Query("SELECT * FROM Account")
    suspend fun getAllAccounts(): List<ReferralCampaign>

    /**
     * A null ownerId matches no row, because SQL equality with NULL is never true, so the result
     * is an empty list.
     */
    @Query("SELECT * FROM Account WHERE accountId = :ownerId")
    suspend fun getAccountsByOwner(ownerId: String?): List<InvitesEntry>
}
