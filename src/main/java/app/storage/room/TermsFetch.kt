/*
 * Returns the first transfer row's extra1, typed Any, or null when missing.
 */
package app.storage.room

suspend fun ConfigDatabaseHelper.termsFetch(): Any? {
    return database.transferDao().getFirstTransfer()?.extra1
}
