/*
 * Keeps the user's favourite contacts, which are held in the session cache, and publishes them to
 * the contact manager. addOrUpdateFavorites preserves each existing note, stores the beans, counts
 * them by type and calls publishFavoriteUpdates with a matching scope. publishFavoriteUpdates
 * splits the current favourites into person and company lists, stores them and posts an EventBus
 * event for each list it replaces. Separately, loadCompaniesByType builds company beans from the
 * session's pickable entities.
 */
package app.contacts

import app.bundle.action.ContactBean
import app.bundle.action.ContactBean.ContactType
import app.config.security.LoggingBase
import app.config3.BuildFlavors
import app.contacts.sync.ContactManager
import app.manager.AppManager
import org.greenrobot.eventbus.EventBus
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigDynamicListModule.ListItemType
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity

object FavoriteContactsHelper : LoggingBase() {

    /**
     * Returns a new list of every cached bean whose favStatus is not 2. The order follows the
     * cache map's values.
     */
    fun loadFavorites(): List<ContactBean> {
        val values = AppManager.getInstance().userSession.cacheMap.values
        val arrayList = ArrayList<ContactBean>()
        for (bean in values) {
            if (bean.favStatus != 2) {
                arrayList.add(bean)
            }
        }

        return arrayList
    }

    fun publishFavoriteUpdates(favoriteType: String) {
        val loadFavorites = loadFavorites()
        val splitFavoritesByType = splitFavoritesByType(loadFavorites)
        val contactManager =
            AppManager.getInstance().reporter.contactManager

        // Stores each list and notifies subscribers of the change
        if (favoriteType == "CUSTOMER" || favoriteType == "ALL") {
            contactManager.setContacts(splitFavoritesByType.first)
            EventBus.getDefault()
                .post(
                    ContactManager.ContactsUpdatedEvent(
                        ContactType.CONTACT
                    )
                )
        }
        if (favoriteType == "ORGANIZATION" || favoriteType == "ALL") {
            contactManager.setCompanyContacts(splitFavoritesByType.second)
            EventBus.getDefault()
                .post(
                    ContactManager.ContactsUpdatedEvent(
                        ContactType.COMPANY
                    )
                )
        }
    }

    fun collectPickableContacts(
        items: List<PickableEntity>?,
        contactBeans: MutableList<ContactBean>,
        itemType: ContactType,
        companyType: String
    ) {
        // A null or empty list leaves contactBeans unchanged.
        if (items == null || items.isEmpty()) {
            return
        }
        for (item in items) {
            // The bill reference is taken from the first property keyed "billReference", or null
            // if there is none. The cast to String? throws if that value is a non-null value of
            // another type.
            val contact = ContactBean(
                item.label,
                item.code,
                item.properties.firstOrNull { it.first == "billReference" }?.second as String?,
                itemType,
                false
            )

            contact.apply {
                businessName = item.urlIcon
                businessType = companyType
            }
            contactBeans.add(contact)
        }
    }

    /**
     * A new bean equal to an existing favourite takes that favourite's note, replacing any note it
     * carried, so an update does not lose the note. The result of addEntry is only logged, and a
     * failed store does not stop the loop or the publish.
     */
    fun addOrUpdateFavorites(vararg contactBeans: ContactBean) {
        log.debug(
            "addOrUpdateFavorite " + contactBeans.contentToString()
        )
        var loadFavorites = loadFavorites()
        if (loadFavorites.isNotEmpty()) {
            for (newContact in contactBeans) {
                val bean = loadFavorites.firstOrNull { newContact == it }
                if (bean != null) {
                    newContact.note = bean.note
                }
            }
        }
        val storageManager =
            AppManager.getInstance().userSession
        var customerCount = 0
        var organizationCount = 0
        for (newContact in contactBeans) {
            val booleanValue = storageManager.addEntry(newContact)
            log.verbose(
                "addOrUpdateFavorite updated favorite=" + newContact + " in DB; success=" + booleanValue
            )
            if (newContact.contactType != null) {
                if (newContact.contactType == ContactType.CONTACT) {
                    customerCount++
                } else if (newContact.contactType == ContactType.COMPANY) {
                    organizationCount++
                }
            }
        }
        // For example, two CONTACT beans and one COMPANY bean give "ALL", and only CONTACT beans
        // give "CUSTOMER". Beans with no type, or another type, give "UNKNOWN", which publishes
        // nothing.
        publishFavoriteUpdates(
            when {
                customerCount > 0 && organizationCount > 0 -> "ALL"
                customerCount > 0 -> "CUSTOMER"
                organizationCount > 0 -> "ORGANIZATION"
                else -> "UNKNOWN"
            }
        )
    }

    fun getMaxContacts(): Int {
        // The limit is 5 on the dev-play flavor and 200 otherwise. getMaxCompanies uses the same
        // values.
        return if (BuildFlavors.isDevPlay) {
            5
        } else {
            200
        }
    }

    fun getMaxCompanies(): Int {
        return if (BuildFlavors.isDevPlay) {
            5
        } else {
            200
        }
    }

    fun loadCompaniesByType(type: String): List<ContactBean> {
        // Only the exact string "Bank" selects banks. Anything else, including "bank", falls back
        // to BUSINESS.
        val pair: Pair<ListItemType, String> = when (type) {
            "Bank" -> Pair(ListItemType.BANK, "Bank")
            else -> Pair(ListItemType.BUSINESS, "Business")
        }
        val items: List<PickableEntity> =
            AppManager.getInstance().userSession.getPickableEntities(pair.first)
        val list = ArrayList<ContactBean>()
        collectPickableContacts(
            items,
            list,
            ContactType.COMPANY,
            pair.second
        )
        return list
    }

    /**
     * The first list holds CONTACT beans and the second holds COMPANY beans. Beans with a null or
     * other type are dropped, and the input order is kept within each list.
     */
    fun splitFavoritesByType(favorites: Collection<ContactBean>): Pair<List<ContactBean>, List<ContactBean>> {
        val contacts = ArrayList<ContactBean>()
        val companyContacts = ArrayList<ContactBean>()
        for (fav in favorites) {
            val type = fav.contactType ?: continue
            when (type) {
                ContactType.CONTACT -> contacts.add(fav)
                ContactType.COMPANY -> companyContacts.add(fav)
                else -> {}
            }
        }
        return Pair<List<ContactBean>, List<ContactBean>>(contacts, companyContacts)
    }
}
