/*
 * Inserts the KeyValueEntry passed at construction through the wallet DAO in one suspending call,
 * storing the entry as the caller built it.
 */
package app.storage.room

import android.content.Context
import app.data.recent.KeyValueEntry

class StoreKeyValueTask(
    private val entity: KeyValueEntry,
    private val helper: RoomDatabaseHelper,
    private val context: Context,
    private val key: String,
    private val value: String
) {
    suspend fun run() {
        helper.database.walletDao().insertWallets(entity)
    }
}
