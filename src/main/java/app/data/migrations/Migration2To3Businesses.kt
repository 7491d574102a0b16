/*
 * Uses SQLite's create, copy, drop and rename steps, because ALTER TABLE cannot change an existing
 * primary key.
 */
package app.data.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

//
// Recreates the Businesses table with an autoincrement id, copying the existing rows.
// Version 2 → 3.
//
object Migration2To3Businesses {

    val MIGRATION: Migration = object : Migration(2, 3) {

        override fun migrate(database: SupportSQLiteDatabase) {

            database.execSQL(
                "CREATE TABLE BusinessesNew(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, shortcode TEXT NOT NULL, name TEXT, urlIcon TEXT, categoryId TEXT, amount TEXT)"
            )

            // id is left out, so AUTOINCREMENT numbers the copied rows 1, 2, 3 and so on; a null
            // shortcode breaks NOT NULL.
            database.execSQL(
                "INSERT INTO BusinessesNew(shortcode, name, urlIcon, categoryId, amount) SELECT shortcode, name, urlIcon, categoryId, amount FROM Businesses"
            )

            // The drop must come after the copy, which keeps the data and frees the name for the
            // rename.
            database.execSQL("DROP TABLE Businesses")

            database.execSQL("ALTER TABLE BusinessesNew RENAME TO Businesses")
        }
    }
}
