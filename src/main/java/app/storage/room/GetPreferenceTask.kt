/*
 * Looks up one wallet row by key and returns its value, decrypted with the keystore cipher unless
 * the database is in memory.
 */
package app.storage.room

import app.security.keystore.KeystoreCipher

internal class GetPreferenceTask(
    private val encryptedDb: EncryptedRoomDatabase,
    private val key: String
) : StorageTask<String?> {

    override suspend fun run(): String? {
        val wallet = encryptedDb.database.walletDao().getWalletById(key)
        // A missing row is logged with its key and yields null.
        if (wallet == null) {
            encryptedDb.log.error("getPreference error getting preference. Key: $key not found")
            return null
        }
        var value = wallet.value
        // For an in-memory database the stored value is returned without decryption.
        if (!encryptedDb.inMemory) {
            value = KeystoreCipher.decrypt(encryptedDb.appContext, value, encryptedDb.encryptionKey)
        }
        // A null value becomes an empty string, so a null result means only that the key is
        // missing.
        return value ?: ""
    }
}
