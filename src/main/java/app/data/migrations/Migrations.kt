/*
 * Gathers the migrations into one list; each step moves up one version, so reaching 7 from 4
 * chains 4→5, 5→6 and 6→7.
 */
package app.data.migrations

import androidx.room.migration.Migration

//
// Central registry for all Room migrations.
//
object Migrations {

    val ALL_MIGRATIONS: List<Migration> = listOf(
        Migration1To2Custom.MIGRATION,
        Migration2To3Businesses.MIGRATION,
        Migration3To4DaldeNix.MIGRATION,
        Migration4To5RequestMoney.MIGRATION,
        Migration5To6Referral.MIGRATION,
        Migration6To7Banks.MIGRATION,
    )
}
