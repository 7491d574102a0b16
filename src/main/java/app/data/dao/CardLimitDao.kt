/*
 * Room access to the CardLimit table, with replacing inserts, a full delete and a single-row
 * lookup.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.bundle.action.UserNetworks

@Dao
interface CardLimitDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCardLimits(vararg cardLimits: UserNetworks)

    @Query("DELETE FROM CardLimit")
    suspend fun clearCardLimits()

    /**
     * Compares cardNumber with the accountId column; without ORDER BY, LIMIT 1 returns any one
     * match, or null when none match.
     */
    @Query("SELECT * FROM CardLimit WHERE accountId = :cardNumber LIMIT 1")
    suspend fun getCardLimit(cardNumber: String): UserNetworks?
}
