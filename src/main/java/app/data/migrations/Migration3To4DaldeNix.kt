package app.data.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

//
// Adds the highlight column to the DaldeNix table, preserving all existing
//    data. Defaults to 0 for rows created before this column existed.
//
object Migration3To4DaldeNix {

    val MIGRATION: Migration = object : Migration(3, 4) {

        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite rejects adding a NOT NULL column without a default; the 0 fills existing
            // rows.
            database.execSQL(
                "ALTER TABLE DaldeNix ADD COLUMN miniAppHighlighted INTEGER NOT NULL DEFAULT 0"
            )
        }
    }
}
