package app.storage.room

suspend fun ConfigDatabaseHelper.quickActionFetch(): List<Item> {
    // Returns every stored item, with no filtering or ordering applied here.
    return database.itemDao.getAllItems()
}
