package app.storage.room

@JvmName("getCallLogs")
suspend fun RoomDatabaseHelper.getCallLogsCoroutine(
    since: Long): List<Receipt> {
    // Zero or a negative value means no lower bound, so every receipt is returned.
    return if (since > 0)
        database.receiptDao().getReceiptsByIds(since)
    else
        database.receiptDao().getAllReceipts()
}
