package app.storage.room

import app.data.recent.ConfigVersions

suspend fun ConfigDatabaseHelper.getConfigVersions(): ConfigVersions? {
    // Only the first row is used, and the result is null when the table is empty.
    return database.limitDao().getAllLimits().firstOrNull()
}
