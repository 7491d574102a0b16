/*
 * Rebuilds contact beans from every stored order row and puts them into the caller's map, keyed by
 * the row's uuid. Nothing is returned.
 */
package app.storage.room

import app.bundle.action.ContactBean

class FavoritesLoadCoroutine(private val helper: RoomDatabaseHelper, private val contacts: HashMap<String, ContactBean>){
    suspend fun load(){
        val data = helper.database.orderDao().getAllOrders()
        for (order in data) {
            val bean = ContactBean(order.label)
            bean.note = order.uuid
            bean.label = order.label
            bean.msisdn = order.msisdn
            bean.photoContactId = order.photoContactId
            bean.businessName = order.iconUrl
            bean.contactType = ContactBean.ContactType.from(order.itemType)
            bean.shortCode = order.shortCode
            bean.billReference = order.billReference
            bean.favStatus = order.status
            // A null business type becomes "Business".
            bean.businessType = order.businessType ?: "Business"
            // Only a status of exactly 2 clears the flag: a status of 1 or null gives true, and 2
            // gives false.
            bean.isFavorite = order.status == null || order.status != 2
            bean.favSource = order.source
            // Rows whose uuid is null are left out. A repeated uuid replaces the bean stored
            // earlier.
            bean.note?.let { contacts[it] = bean }
        }
    }
    }
