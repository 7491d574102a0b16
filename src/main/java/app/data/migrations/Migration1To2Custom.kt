/*
 * Holds one Room Migration object, which Room runs when it opens a version-1 database that must be
 * upgraded.
 */
package app.data.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

//
// Creates the CustomActionItems table.
// Version 1 → 2.
//
object Migration1To2Custom {

    val MIGRATION: Migration = object : Migration(1, 2) {

        override fun migrate(database: SupportSQLiteDatabase) {
            // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
            database.execSQL(
                "CREATE TABLE CustomActionItems (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, priority INTEGER NOT NULL, nameKey TEXT, icon TEXT, data TEXT)"
            )
        }
    }
}
