/*
 * Writes one key-value pair to the profile table by wrapping it in a single-element array and
 * spreading it into the DAO's vararg insertProfiles.
 */
package app.storage

import app.data.recent.KeyValuePair
import com.ixvoza.mpesa.core.storage.room.MpesaDatabase

internal class StoreMetadataCoroutine(private val database: MpesaDatabase,
                                      private val key: String,
                                      private val value: String
) {
    internal suspend fun storeMetadata() {
        database.profileDao().insertProfiles(*arrayOf(KeyValuePair(key, value)))
    }
}
