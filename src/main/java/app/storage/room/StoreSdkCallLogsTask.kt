/*
 * Inserts the given call logs through the receipt DAO, first deleting each log's existing row by
 * uuid when forceUpdate is set.
 */
package app.storage.room

import app.calllog.GenericCallLog

internal class StoreSdkCallLogsTask(
    private val helper: RoomDatabaseHelper,
    private val callLogs: List<GenericCallLog>,
    private val forceUpdate: Boolean
) : StorageTask<Unit> {

    override suspend fun run() {
        if (forceUpdate) {
            callLogs.forEach { r -> helper.database.receiptDao().deleteReceipt(r.uuid) }
        }
        // All the logs go in through one vararg insert call, after any deletions.
        helper.database.receiptDao().insertReceipts(*callLogs.toTypedArray())
    }
}
