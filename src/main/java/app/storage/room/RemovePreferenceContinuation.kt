/*
 * Deletes the stored key/value entry for mKey through the wallet DAO.
 */
package app.storage.room

import app.data.recent.KeyValueEntry

suspend fun removePreference(room: EncryptedRoomDatabase, mKey: String) =
    room.database.walletDao().deleteWallet(KeyValueEntry(mKey));
