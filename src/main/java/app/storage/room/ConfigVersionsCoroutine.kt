package app.storage.room

import app.data.recent.ConfigVersions
import kotlin.jvm.internal.Ref

class ConfigVersionsCoroutine(private val helper: ConfigDatabaseHelper, private val result: Ref.ObjectRef<ConfigVersions?>) {
    suspend fun load() {
        // Only the first row is used; the ref stays null when the table is empty.
        result.element = helper.database.limitDao().getAllLimits().firstOrNull()
    }
}

suspend fun ConfigDatabaseHelper.getConfigVersions(): ConfigVersions? {
    // Only the first row is used, and the result is null when the table is empty.
    return database.limitDao().getAllLimits().firstOrNull()
}
