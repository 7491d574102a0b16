/*
 * Looks up the profile row whose id is the given key and returns its value, or null when the DAO
 * returns no row.
 */
package app.storage

import com.ixvoza.mpesa.core.storage.room.MpesaDatabase

internal class MetadataByKeyCoroutine(private val database: MpesaDatabase, private val key: String) {
    internal suspend fun getMetadataByKey(): String? {
        return database.profileDao().getProfileById(key)?.value
    }
}
