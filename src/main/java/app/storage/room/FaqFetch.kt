/*
 * Returns the first transfer row's extra2, or null when either is missing.
 */
package app.storage.room

suspend fun ConfigDatabaseHelper.faqFetch(): String? {
    return database.transferDao().getFirstTransfer()?.extra2
}
