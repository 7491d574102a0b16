/*
 * Returns the first transfer row's label, or null when either is missing.
 */
package app.storage.room

suspend fun ConfigDatabaseHelper.privacyPolicyFetch(): String? {
    return database.transferDao().getFirstTransfer()?.label
}
