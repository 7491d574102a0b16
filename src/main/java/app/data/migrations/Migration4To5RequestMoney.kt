package app.data.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

//
// Two changes in this migration:
// 1. New table: RequestMoney.
// 2. New column: Bundles.upsellPromo.
// Version 4 → 5.
//
object Migration4To5RequestMoney {

    val MIGRATION: Migration = object : Migration(4, 5) {

        // Both statements run in one migration, which Room runs in a transaction; DEFAULT 0
        // satisfies NOT NULL for existing Bundles rows.
        override fun migrate(database: SupportSQLiteDatabase) {

            // New table
            database.execSQL(
                "CREATE TABLE RequestMoney(amount TEXT NOT NULL, currency TEXT NOT NULL, description TEXT, expiredDate TEXT NOT NULL, receiver TEXT NOT NULL, requestDate TEXT NOT NULL, requestMoneyId TEXT PRIMARY KEY NOT NULL, sender TEXT NOT NULL, status TEXT NOT NULL)"
            )

            // New column on existing Bundles table
            database.execSQL(
                "ALTER TABLE Bundles ADD COLUMN upsellPromo INTEGER NOT NULL DEFAULT 0"
            )
        }
    }
}
