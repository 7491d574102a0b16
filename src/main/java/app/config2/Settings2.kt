package app.config2

import android.content.Context
import android.util.Pair
import app.banking.model.AccountInfo
import app.bundle.action.ActionListItem
import app.bundle.action.ContactBean
import app.bundle.action.DiscoverCard
import app.bundle.action.DynamicScreenItem
import app.bundle.action.InvitesEntry
import app.bundle.action.KeyValue
import app.bundle.action.MiniAppLocalInfo
import app.bundle.action.ReferralCampaign
import app.bundle.action.UserNetworks
import app.calllog.GenericCallLog
import app.data.recent.ActivationCustomerInfo
import app.data.recent.BillerInfo
import app.data.recent.ConfigVersions
import app.miniapp.response.AppContentResponse
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigDynamicListModule
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity
import java.util.Deque

/**
 * Settings and cached data the app reads and writes through its storage manager.
 */
interface Settings2 {
    /**
     * Stores a plain value under the given setting name.
     */
    fun storeValue(name: String, value: String): Boolean

    fun storeValue(name: String, value: CharArray): Boolean = storeValue(name, String(value))

    fun setPremiumEnable(enable: Boolean): Boolean

    fun queryRecords(): List<BillerInfo>

    fun insertAll(genericCallLogs: List<GenericCallLog>, shouldReplace: Boolean): Boolean

    fun getKeys(): List<String>
    fun flush()
    fun isActive(): Boolean?
    fun setActive(isActive: Boolean): Boolean
    fun setPremium(isConnected: Boolean): Boolean
    fun getCount(): Int
    fun setState(state: Int): Boolean
    fun getStateCount(): Int?
    fun getStatusPair(): Pair<Int, String>
    fun matchesCode(versionCode: Int, fcmToken: String): Boolean
    fun getLabel(context: Context?): String
    fun getIdentifier(): String?

    /** The customer's MSISDN, under the name the request layer reads it by. */
    val carrier: String? get() = getIdentifier()

    /** Id of the current login session: set fresh after each login, cleared with null. */
    fun getSessionId(): String?
    fun setSessionUuid(sessionUuid: String?)

    /** Reads back a value stored with storeValue, decrypted when it was stored encrypted. */
    fun readDecryptedValue(key: String): String?
    fun setIdentifier(msisdn: String): Boolean
    fun getToken2(): String
    fun hasKey(customerFirstName: String): Boolean
    fun getUserId2(): String
    fun removeEntry(lastName: String): Boolean
    fun containsEntry(language: String): Boolean
    fun removeFlag(newPredictedUnlockTimestamp: String)
    fun deleteEntry(newDeviceStatus: String)
    fun removeSession(newNumberOfRetries: String)
    fun getStoredValues(): Map<String, KeyValue>
    fun getStoredValue(preferenceKey: String): String?
    fun getSwlList(): List<String>
    fun saveSetting(preferenceKey: String, value: String?): Boolean
    fun getQueue(): Deque<ContactBean>
    fun getPendingQueue(): Deque<ContactBean>
    fun storeCustomerInfoTimestamp()
    fun getRetryCount(): Int?
    fun setPriority(simPreference: Int?)
    fun getStatusDao(): ActivationCustomerInfo
    fun isBlocked(preferenceKey: String): Boolean
    fun isBlocked2(favoriteId: String): Boolean
    fun addEntry(favorite: ContactBean): Boolean
    fun setLastSmsSentStatus(lastActionSmsSent: Int): Boolean
    suspend fun loadSnapshot(): ReferralCampaign?
    suspend fun saveRecords(list: List<InvitesEntry>): Boolean
    fun getInvites(campaignId: String): List<InvitesEntry>
    fun getTasks(): List<DiscoverCard>
    fun getPendingEntries(): List<ActionListItem>
    fun saveEntries(items: List<ActionListItem>): Boolean
    suspend fun persistRequest(response: AppContentResponse): Boolean
    fun getEntriesByType(sectionType: DynamicScreenItem.SectionType): List<DynamicScreenItem?>
    fun getEntriesPage(pageMode: Int): List<DynamicScreenItem?>
    fun setSessionStatus(status: Boolean): Boolean
    fun getPolicy(transactionTypes: String): UserNetworks?
    fun removeSetting(operation: String)
    fun getCacheMap(): Map<String, ContactBean>
    fun restoreCache(recentContactsList: Map<ContactBean.ContactType, Deque<ContactBean>>): Boolean
    fun hasData(): Boolean
    fun storeEntities(entityListItemType: ConfigDynamicListModule.ListItemType, entities: List<out PickableEntity>): Boolean
    fun getEntities(entityListItemType: ConfigDynamicListModule.ListItemType): List<out PickableEntity>
    fun updateMiniApp(miniApp: PickableEntity)
    fun updateRecord(miniAppLocalInfo: MiniAppLocalInfo)
    fun addItems(accountInfoList: List<AccountInfo>?): Boolean
    fun getQueuedItems(): List<AccountInfo>
    fun removeItems(genericCallLogs: List<GenericCallLog>): Boolean
    val dao: ConfigVersions?
    val url: String?

    /** The privacy policy location ([url]), under the name the settings screen reads it by. */
    val version: String? get() = url
    val icon: String?
    val language: String?
    val entries: List<ActionListItem?>
    val entriesSection: List<DynamicScreenItem?>
    val sessionStatus: Boolean?
}

/**
 * Base of the storage manager: holds the accounts kept by addItems.
 */
abstract class AppSettings(val appContext: Context) {
    var cachedItems: List<AccountInfo>? = null

    var items: List<AccountInfo> = emptyList()
}
