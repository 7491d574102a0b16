package app.data.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

//
// Two changes in this migration:
// 1. New tables: ReferralCampaign and ReferralCampaignInvites.
// 2. New column: ConfigVersions.referralCampaign.
//
// Version 5 → 6.
//
object Migration5To6Referral {

    val MIGRATION: Migration = object : Migration(5, 6) {

        // Runs in Room's migration transaction, so a failing statement undoes the earlier CREATE
        // TABLE.
        override fun migrate(database: SupportSQLiteDatabase) {

            // New table
            database.execSQL(
                "CREATE TABLE ReferralCampaign(id TEXT PRIMARY KEY NOT NULL, nameKey TEXT, creationDate INTEGER NOT NULL, startDate INTEGER NOT NULL, endDate INTEGER NOT NULL, conversionEvent TEXT NOT NULL, inviteMessageKey TEXT, rewards TEXT, screens TEXT)"
            )

            // campaignId has no foreign key constraint, so invites are not removed with their
            // campaign.
            database.execSQL(
                "CREATE TABLE ReferralCampaignInvites(id TEXT PRIMARY KEY NOT NULL, campaignId TEXT NOT NULL, updateDate INTEGER, receiver TEXT, status TEXT)"
            )

            // New column on existing ConfigVersions table
            database.execSQL(
                "ALTER TABLE ConfigVersions ADD COLUMN referralCampaign INTEGER NOT NULL DEFAULT 0"
            )
        }
    }
}
