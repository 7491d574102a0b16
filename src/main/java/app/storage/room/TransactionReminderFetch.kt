/*
 * Returns every history DAO row as a list of transaction reminder alarms.
 */
package app.storage.room

import app.data.recent.TransactionReminderAlarm

suspend fun RoomDatabaseHelper.transactionReminderFetch(): List<TransactionReminderAlarm> {
    return database.historyDao().getAllHistory()
}
