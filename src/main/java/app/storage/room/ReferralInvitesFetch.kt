/*
 * Fetches invites entries through the account DAO by accountOwner and returns that query result
 * directly.
 */
package app.storage.room

import app.bundle.action.InvitesEntry

suspend fun RoomDatabaseHelper.referralInvitesFetch(accountOwner: String?, invites: List<InvitesEntry>): List<InvitesEntry> {
    return database.accountDao().getAccountsByOwner(accountOwner)
}
