/*
 * Room access to the Wallet table: replacing inserts, a read of every row, and a lookup by id.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.recent.KeyValueEntry

@Dao
interface WalletDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWallets(vararg wallets: KeyValueEntry)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun deleteWallet(wallet: KeyValueEntry): Void?

    @Query("SELECT * FROM Wallet")
    suspend fun getAllWallets(): List<KeyValueEntry>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM Wallet WHERE id = :id LIMIT 1")
    suspend fun getWalletById(id: String): KeyValueEntry?
}
