/*
 * Builds a FavoriteContact from a ContactBean and writes it with the order DAO's insert.
 */
package app.storage.room

import app.bundle.action.ContactBean
import app.config.orEmpty
import app.data.recent.FavoriteContact

suspend fun RoomDatabaseHelper.favoriteUpdate(newContact: ContactBean) {
    val item = FavoriteContact().also { f ->
        f.uuid = orEmpty(newContact.note)
        // Nullable bean fields are copied only when set, so unset ones leave the entity's own
        // values.
        newContact.label?.let { f.label = it }
        newContact.msisdn?.let { f.msisdn = it }
        newContact.photoContactId?.let { f.photoContactId = it.toLong() }
        newContact.businessName?.let { f.iconUrl = it }
        newContact.shortCode?.let { f.shortCode = it }
        newContact.billReference?.let { f.billReference = it }
        // businessType is assigned directly, without the null check the other fields get.
        f.businessType = newContact.businessType
        newContact.favStatus?.let { f.status = it.toInt() }
        newContact.favSource?.let { f.source = it.toInt() }
        newContact.contactType?.let { f.itemType = it.toString() }
    }
    database.orderDao().insertOrders(item)
}
