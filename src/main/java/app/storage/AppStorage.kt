package app.storage

import app.bundle.action.ActionListItem
import app.bundle.action.ActionTarget
import app.bundle.action.ContactBean
import app.bundle.action.DiscoverCard
import app.bundle.action.DynamicScreenItem
import app.bundle.action.InvitesEntry
import app.bundle.action.MiniAppLocalInfo
import app.bundle.action.ReferralCampaign
import app.bundle.action.RequestMoney
import app.bundle.action.TranslationItem
import app.bundle.model.BundleName
import app.bundle.model.BundlePlan
import app.calllog.GenericCallLog
import app.config.network.ResponseUtils
import app.config2.Settings2
import app.data.recent.ActivationCustomerInfo
import app.data.recent.ConfigVersions
import app.data.recent.TransactionReminderAlarm
import app.miniapp.response.AppContentResponse
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigDynamicListModule
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity
import java.util.Deque

/**
 * Extends Settings2, so setPremiumEnable here overrides a Settings2 declaration.
 * saveDynamicScreenItems, getReferralCampaign and saveAppContent are suspend functions and must be
 * called from a coroutine. Every other member is a plain blocking call. Most writes return a
 * Boolean reporting whether the operation succeeded. isAvailable, isReady, isConnected and
 * isInitialized are declared as four separate checks, so one holding does not imply another. The
 * key parameters of hasValue, hasSession and deleteSession are documented as not null, and the
 * non-null String type enforces that at compile time for Kotlin callers. delete returns a Boolean,
 * while deleteValue and deleteSession return nothing, so only delete reports its outcome.
 */
interface AppStorage : Settings2 {
    suspend fun loadSnapshot(): ReferralCampaign?
    suspend fun saveRecords(list: List<InvitesEntry>): Boolean
    suspend fun persistRequest(response: AppContentResponse): Boolean
    val dao: ConfigVersions?
    val url: String?

    /** The privacy policy location ([url]), under the name the settings screen reads it by. */
    val version: String? get() = url
    val icon: String?
    val language: String?
    val entries: List<ActionListItem?>
    val entriesSection: List<DynamicScreenItem?>
    val sessionStatus: Boolean?

    /**
     * Stores the token
     */
    fun storeToken(token: String)

    /**
     * Fetches the list of pending action list items
     */
    fun getPendingActionListItems(): List<ActionListItem>

    /**
     * Fetches the stored discover cards of the given type
     */
    fun getDiscoverCardsByType(type: ActionTarget): List<DiscoverCard>

    /**
     * Checks if storage is available
     * @return True if it storage is ready for any type of use
     */
    fun isAvailable(): Boolean

    /**
     * Stores the secret
     */
    fun storeSecret(secret: String)

    /**
     * Fetches the list of stored scheduled payments filtered in the given status
     * @param status Status of the operations to query
     * @return Stored list of all the requests which matching the given status name
     */
    fun queryRecords(recurrent: Boolean, paymentName: String, state: String, status: String): List<BundlePlan>

    /**
     * Inserts a list of receive money requests in the storage
     * @param requests List of receive money requests to insert
     * @return True if operation is successful
     */
    fun insertAll(requests: List<RequestMoney>): Boolean

    /**
     * Saves the list of dynamic screen items
     */
    suspend fun saveDynamicScreenItems(items: List<DynamicScreenItem>): Boolean

    /**
     * Stores the user ID
     */
    fun storeUserId(userId: String)

    /**
     * Fetches the list of the stored scheduled payments given a type and a state
     * @param recurrent Type of the payment
     * @param state State of the payment
     * @return List with all the stored scheduled payments of the given type and state
     */
    fun queryByFlag(recurrent: Boolean, state: String): List<BundlePlan>

    /**
     * Add a customer info value to attach to the request
     */
    fun addUserInfoValue(contact: ContactBean): Boolean

    /**
     * Checks if storage is ready for secure data
     * @return True if storage is ready for secure data
     */
    fun isReady(): Boolean

    /**
     * Permanently closes the storage for the current running connection
     */
    fun close()

    /**
     * Fetches the stored customer information
     * @return ActivationCustomerInfo response
     */
    fun getCustomerProfile(): ActivationCustomerInfo?

    /**
     * Gets the token from storage
     */
    override fun getToken(): String?

    /**
     * Return last sync time
     * @return last sync time
     */
    fun getLastSyncTime(): Long?

    /**
     * Check if the key was stored
     *
     * @param key the key name to check. NOT NULL.
     *
     * @return Return True if the key was stored; or False otherwise.
     */
    fun hasValue(key: String): Boolean

    /**
     * Get the list of transaction reminder alarms
     */
    fun getPendingRecords(): List<TransactionReminderAlarm>

    /**
     * Gets the stored translations by key
     */
    fun getTranslations(): Map<String, TranslationItem.TranslationLanguages>

    /**
     * Gets the recent contacts
     */
    fun getRecentContacts(): Deque<ContactBean>

    /**
     * Update the payment status
     * @param id Stored Id of the payment
     * @param status new status of the payment
     */
    fun updateStatus(id: String, status: Int): Boolean

    /**
     * Remove a key from storage
     */
    fun delete(key: String): Boolean

    /**
     * Gets the stored referral campaign
     */
    suspend fun getReferralCampaign(): ReferralCampaign

    /**
     * Stores the pickable entities of the given list type
     */
    fun storePickableEntities(type: ConfigDynamicListModule.ListItemType, entities: List<PickableEntity>): Boolean

    /**
     * Gets the local info of a mini app
     */
    fun getMiniAppLocalInfo(appId: String): MiniAppLocalInfo?

    /**
     * Gets the dynamic screen items of a screen
     */
    fun getDynamicScreenItems(screenId: String): List<DynamicScreenItem>

    /**
     * Set premiumEnable value
     */
    override fun setPremiumEnable(enable: Boolean): Boolean

    /**
     * Check if the key contains a session
     *
     * @param key the key name to check. NOT NULL
     * @return True if the key session exists; False otherwise
     */
    fun hasSession(key: String): Boolean

    /**
     * Gets the saved action list items
     */
    fun getActionListItems(): List<ActionListItem>

    /**
     * Gets the secret
     *
     * @return The secret saved
     */
    fun getSecret(): String?

    /**
     * Gets the saved invites entries
     */
    fun getInvitesEntries(): List<InvitesEntry>

    /**
     * Declared alongside deleteAll, delete and deleteValue as a separate removal operation.
     */
    fun clear()

    /**
     * Saves the app content response
     */
    suspend fun saveAppContent(response: AppContentResponse): Boolean

    /**
     * Takes the account status as a ResponseUtils.AccountStatus value, not a raw string, and
     * returns whether the update succeeded.
     */
    fun updateAccount(primaryMsisdn: String, status: ResponseUtils.AccountStatus, userName: String, email: String): Boolean

    /**
     * Set isEnable value
     */
    fun setIsEnable(enable: Boolean): Boolean

    /**
     * Fetches the list of the stored names of the scheduled payments
     * @return List with all the names of the stored scheduled payments
     */
    fun getNames(recurrent: Boolean, state: String, searchTerm: String): List<String>

    /**
     * Checks if storage is currently connected
     * @return true if storage is currently connected
     */
    fun isConnected(): Boolean

    /**
     * Check if the state is set
     *
     * @return true if is already set; false otherwise
     */
    fun hasState(stateId: Int): Boolean

    /**
     * Mark that VF onboarding journey was already fetched.
     *
     * @return Return True if it was marked; False otherwise.
     */
    fun setVfOnboardingConfigFetched(value: Boolean): Boolean

    /**
     * Deletes a value from the key
     */
    fun deleteValue(key: String)

    /**
     * Checks if the key is contained in storage
     */
    fun containsKey(key: String): Boolean

    /**
     * Fetches the stored discover cards at the given index
     */
    fun getDiscoverCardsByIndex(index: Int): List<DiscoverCard>

    /**
     * Gets the stored config versions
     */
    fun getConfigVersions(): ConfigVersions

    /**
     * Get the cached map of all customer info values to fill the request
     */
    fun getCachedUserInfoValues(): Map<String, ContactBean>

    /**
     * Stores a pickable entity
     */
    fun storePickableEntity(entity: PickableEntity)

    /**
     * Gets user ID
     *
     * @return User ID saved
     */
    fun getUserId(): String?

    /**
     * Checks if storage had been initialized for the first time
     * @return True if storage had been already initialized
     */
    fun isInitialized(): Boolean

    /**
     * Fetches the list of all stored call logs where generated date
     * is later than a specified epoch in milliseconds
     * @param epochMillis Epoch in milliseconds reference to query call logs
     */
    fun getRecordsSince(epochMillis: Long): List<GenericCallLog>

    /**
     * Fetches the list of stored display items
     * @param generated
     */
    fun getDisplayItems(generated: Boolean): List<BundleName>

    /**
     * Nullable, so callers must handle the case where no name is available.
     */
    fun getCustomerProfileName(): String?

    /**
     * Gets the bought numbers count value.
     */
    fun getBoughtNumbersCount(): Int

    /**
     * Saves the list of action list items.
     *
     * @param actions The list of actions to save
     * @return <code>true</code> if the save operation is successful; <code>false</code> otherwise.
     */
    fun saveActionListItems(actions: List<ActionListItem>): Boolean

    /**
     * Fetches the list of all stored receive money requests
     * @return List with all stored receive money requests
     */
    fun getSettings(): List<RequestMoney>

    /**
     * Gets the pickable entities of the given list type
     */
    fun getPickableEntities(type: ConfigDynamicListModule.ListItemType): List<PickableEntity>

    /**
     * Store last sync time
     */
    fun storeAtLastSyncTime(): Boolean

    /**
     * Removes session for the given key
     *
     * @param key the key name. NOT NULL
     */
    fun deleteSession(key: String)

    /**
     * Gets a list of media placement ids
     *
     * @return the list of media placement ids.
     */
    fun getMediaPlacementIds(): List<String>

    /**
     * Saves the local info of a mini app
     */
    fun saveMiniAppLocalInfo(info: MiniAppLocalInfo)

    /**
     * Nullable, like getCustomerProfile, so callers must handle the case where no primary MSISDN
     * is available.
     */
    fun getCustomerProfilePrimaryMsisdn(): String?

    /**
     * Restore the saved list of accounts in the cache, or put them if none.
     *
     * @param contacts the list of accounts to restore or put.
     *
     * @return true if the list has been restored or put.
     */
    fun restoreCachedAccounts(contacts: Map<ContactBean.ContactType, Deque<ContactBean>>): Boolean

    /**
     * Get the cached access contacts
     */
    fun getCachedAccessContacts(): Deque<ContactBean>

    /**
     * Fetches the list of the stored names of the scheduled payments given a type and a state
     * @param recurrent Type of the payment
     * @param state State of the payment
     * @return List with all the names of the stored scheduled payments of the given type and state
     */
    fun getNamesByType(recurrent: Boolean, state: String): List<String>

    /**
     * Fetches all stored discover cards
     */
    fun getDiscoverCards(): List<DiscoverCard>

    /**
     * Delete all schedule payment from db
     */
    fun deleteAll()

    /**
     * Stores the list of SMS whitelisted numbers
     */
    fun setSwlList(list: List<String>?): Boolean

    /**
     * Provides the configuration settings
     */
    fun provideSessionToken(): ConfigSettings
}
