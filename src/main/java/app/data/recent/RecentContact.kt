/*
 * Room entity for a recently used contact, keyed by uuid. The composite index on msisdn and
 * shortCode speeds up queries filtering on msisdn, or on both columns together.
 */
package app.data.recent

import androidx.room.Entity
import androidx.room.Index

@Entity(
    primaryKeys = ["uuid"],
    indices = [
        Index(value = ["msisdn", "shortCode"])
    ]
)
data class RecentContact(
    var uuid: String = "",
    var label: String? = null,
    var msisdn: String = "",
    var photoContactId: Long? = null,
    var itemType: String? = null,
    var shortCode: String = "",
    var billReference: String = "",
    var iconUrl: String? = null,
    var businessType: String? = null,
    var lastTimeUsed: Long = 0
)
