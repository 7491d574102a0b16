package app.storage.room

suspend fun ConfigDatabaseHelper.networksFetch(id: String): String? {
    // Returns the card limit stored under id, or null when none is found.
    return database.cardLimitDao().getCardLimit(id)
}
