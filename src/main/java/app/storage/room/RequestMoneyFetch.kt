package app.storage.room

suspend fun RoomDatabaseHelper.requestMoneyFetch(sins: ArrayList<String>): Boolean {
    // Appends every banner to the caller's list and returns whether the list changed.
    return sins.addAll(database.bannerDao().getAllBanners())
}
