/*
 * Room entity holding a reminder alarm by id, with timestamp and optional JSON text.
 */
package app.data.recent

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class TransactionReminderAlarm(
    @PrimaryKey
    var id: String,
    var timestamp: Long,
    var jsonObject: String?
)
