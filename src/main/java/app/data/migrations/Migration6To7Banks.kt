package app.data.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

//
// Adds the accountNumberPrefix column to the Banks table, preserving all existing
//    data. Also updates table Businesses, adding column billReference. Both default to null.
//
object Migration6To7Banks {

    val MIGRATION: Migration = object : Migration(6, 7) {

        override fun migrate(database: SupportSQLiteDatabase) {
            // Nullable columns need no default; existing rows read null in both new columns.
            database.execSQL(
                "ALTER TABLE Banks ADD COLUMN accountNumberPrefix TEXT"
            )
            database.execSQL(
                "ALTER TABLE Businesses ADD COLUMN billReference TEXT"
            )
        }
    }
}
