/*
 * Rewrites stored recent contacts from contacts grouped by type. For each CONTACT or COMPANY
 * group, run first deletes that group's stored settings. It then turns every ContactBean in the
 * group's deque into a RecentContact and inserts the group in one vararg call. Groups of any other
 * type leave storage untouched.
 */
package app.storage.room

import app.bundle.action.ContactBean
import app.bundle.action.ContactBean.ContactType
import app.data.recent.RecentContact
import java.util.Deque
import java.util.UUID

class StoreRecentContactsTask(
    private val helper: RoomDatabaseHelper,
    private val groupedContacts: Map<ContactType, Deque<ContactBean>>
) {
    suspend fun run() {
        for ((key, contacts) in groupedContacts) {
            // Only contact and company groups are replaced; other types are skipped
            when (key) {
                // CONTACT entries are removed with deleteSetting keyed by the type name, while
                // COMPANY entries are removed with deleteSettingsByGroup.
                ContactType.CONTACT -> helper.database.settingDao().deleteSetting(ContactType.CONTACT.name)
                ContactType.COMPANY -> helper.database.settingDao().deleteSettingsByGroup(ContactType.COMPANY.name)
                else -> continue
            }

            val recent = ArrayList<RecentContact>()
            for (contact in contacts) {
                val item = RecentContact()
                // Each item gets a fresh random UUID, so storing the same contact again gives it a
                // new id.
                item.uuid = UUID.randomUUID().toString()
                // Null bean fields are skipped, so the item keeps its default value for them.
                contact.label?.let {
                    item.label = it
                }
                contact.msisdn?.let {
                    item.msisdn = it
                }
                contact.photoContactId?.let {
                    item.photoContactId = it.toLong()
                }
                contact.businessName?.let {
                    // businessName is stored in the iconUrl field.
                    item.iconUrl = it
                }
                contact.shortCode?.let {
                    item.shortCode = it
                }
                contact.billReference?.let {
                    item.billReference = it
                }
                item.businessType = contact.businessType
                item.lastTimeUsed = contact.timestamp
                contact.contactType?.let {
                    item.itemType = it.toString()
                }
                recent.add(item)
            }

            // An empty deque still has its group cleared above, and then zero items are passed
            // here.
            helper.database.settingDao().insertSettings(*recent.toTypedArray<RecentContact>())
        }
    }
}
