/*
 * Deletes the KeyValueEntry supplied at construction through the wallet DAO in one suspending
 * call.
 */
package app.storage.room

import android.content.Context
import app.data.recent.KeyValueEntry

class DeleteKeyTask(
    private val keyValue: KeyValueEntry,
    private val helper: RoomDatabaseHelper,
    private val keyName: String,
    private val appContext: Context
) {
    suspend fun run() = helper.database.walletDao().deleteWallet(keyValue)
}
