/*
 * Stores a key/value entry through the wallet DAO's insertWallets call.
 */
package app.storage.room

import app.data.recent.KeyValueEntry

suspend fun setPreference(room: EncryptedRoomDatabase, entry: KeyValueEntry) {
    room.database.walletDao().insertWallets(entry)
}
