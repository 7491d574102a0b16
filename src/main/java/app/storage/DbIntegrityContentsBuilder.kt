/*
 * Builds one string from every wallet row by appending each key and then its value, in the order
 * the DAO returns them, with nothing between entries.
 */
package app.storage

import com.ixvoza.mpesa.core.storage.room.MpesaDatabase

internal class DbIntegrityContentsBuilder(private val database: MpesaDatabase) {
    internal suspend fun calcDbIntegrityContents(): String {
        return buildString {
            database.walletDao().getAllWallets().forEach { entry ->
                append(entry.key)
                append(entry.value)
            }
        }
    }
}
