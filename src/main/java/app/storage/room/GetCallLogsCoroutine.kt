/*
 * Reads receipt rows: a positive since is looked up as a single id, while zero or negative returns
 * every receipt.
 */
package app.storage.room

import app.calllog.GenericCallLog

@JvmName("getCallLogs")
suspend fun RoomDatabaseHelper.getCallLogsCoroutine(
    since: Long): List<GenericCallLog> {
    return if (since > 0)
        database.receiptDao().getReceiptsByIds(longArrayOf(since))
    else
        database.receiptDao().getAllReceipts()
}
