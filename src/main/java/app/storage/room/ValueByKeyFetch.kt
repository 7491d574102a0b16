/*
 * Reads a wallet row by key and returns its value, decrypted unless inMemory is set.
 */
package app.storage.room

import android.content.Context

suspend fun RoomDatabaseHelper.valueByKeyFetch(key: String, context: Context): String? {
    database.walletDao().getWalletById(key)?.let {
        // Missing rows and rows without a value both reach the log below and return null.
        if (it.hasValue()) {
            return if (!inMemory) decryptValue(context, key, it.value!!) else it.value
        }
    }
    log.debug("getValueByKey key: $key not found.")
    return null
}
