/*
 * Deletes the given call logs through the receipt DAO, spreading the list into one vararg call.
 */
package app.storage.room

import app.calllog.GenericCallLog

class DeleteGenericCallLogsTask(
    private val helper: RoomDatabaseHelper,
    private val callLogs: List<GenericCallLog>
) {
    suspend fun run() = helper.database.receiptDao().deleteReceipts(*callLogs.toTypedArray())
}
