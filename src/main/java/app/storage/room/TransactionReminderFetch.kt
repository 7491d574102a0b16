package app.storage.room

suspend fun RoomDatabaseHelper.transactionReminderFetch(): List<AppHistory> {
    // Returns every history row unfiltered, in the order the DAO yields them.
    return database.historyDao.getAllHistory()
}
