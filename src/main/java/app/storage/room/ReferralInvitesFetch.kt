package app.storage.room

/**
 * The rows come from the account table, filtered by accountOwner, which may be null.
 */
suspend fun RoomDatabaseHelper.referralInvitesFetch(accountOwner: String?, invites: List<IotaSettings>): List<AppAccount> {
    return database.accountDao.getAccountsByOwner(accountOwner)
}
