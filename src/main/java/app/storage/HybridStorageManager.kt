/*
 * Routes the app's settings, cached lists and local records between two Room-backed stores,
 * `repository` and `encryptedStorage`, and otherwise calls straight through to repository queries.
 * Keys listed in `MetadataKeys.encryptedKeys` are written through `encryptedStorage` with
 * `KeystoreCipher`. Every other key is encrypted here with a per-key secret key from
 * `EncryptionUtils` and written to `repository`, which also holds every table. Most interface
 * methods either read or write one named preference through `getPreference`/`setPreference`, or
 * run one repository call synchronously through `CoroutineExtensions.runSync` and log how long it
 * took. The maps `preferenceCache`, `entityCache` and `miniAppMap` sit in front of the database
 * reads, and a few values live only in fields for the life of the instance. Each write to a
 * file-backed store runs under that store's lock and then calls `syncDatabaseFile`; `isReady`
 * takes the same locks to sync and check both stores.
 */
package app.storage

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.Pair
import androidx.core.content.ContextCompat
import app.banking.model.AccountInfo
import app.bundle.action.ActionListItem
import app.bundle.action.ActionTarget
import app.data.recent.BillerInfo
import app.bundle.action.BundleItem
import app.bundle.action.ContactBean
import app.bundle.action.DiscoverCard
import app.bundle.action.DynamicScreenItem
import app.bundle.action.InvitesEntry
import app.bundle.action.KeyValue
import app.bundle.action.MiniAppLocalInfo
import app.bundle.action.ReferralCampaign
import app.bundle.action.RequestMoney
import app.bundle.action.TranslationItem
import app.bundle.action.UserNetworks
import app.bundle.model.BundleName
import app.bundle.model.BundlePlan
import app.bundle.model.SubBundleType
import app.calllog.GenericCallLog
import app.config.AppConfig
import app.config.CommonUtils
import app.config.model.ConfigSettingsImpl
import app.config.network.ResponseUtils
import app.config.security.AppLogger
import app.config2.AppSettings
import app.data.recent.ActivationCustomerInfo
import app.data.recent.ConfigVersions
import app.data.recent.CustomActionListItem
import app.data.recent.FavoriteContact
import app.data.recent.KeyValueEntry
import app.data.recent.TransactionReminderAlarm
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings
import app.event.PasswordEvent
import app.event.StringEvent
import app.event.TokenEvent
import app.miniapp.response.AppContentResponse
import app.manager.AppManager
import app.miniapp.model2.Biller
import app.miniapp.model2.BillerEntityExt
import app.miniapp.model2.MiniApp
import app.security.keystore.KeystoreCipher
import app.storage.room.BusinessesLoadCoroutine
import app.storage.room.EncryptedRoomDatabase
import app.storage.room.RoomDatabaseHelper
import app.storage.room.faqFetch
import app.storage.room.getAllTranslations
import app.storage.room.getAppProperties
import app.storage.room.getCustomerInfo
import app.storage.room.getCustomizedMenus
import app.storage.room.privacyPolicyFetch
import app.storage.room.termsFetch
import app.ui.util.CoroutineExtensions
import app.util2.AppUtils
import com.google.gson.Gson
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigDynamicListModule
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity
import com.calmetra.security.utils.EncryptionUtils
import org.greenrobot.eventbus.EventBus
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.security.KeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Deque
import java.util.Locale
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

/**
 * Storage manager involved in storing and returning [AppContentResponse] as well as handling the store
 * and retrievals to and from various preferences that are generated from different objects and common
 * attributes ensuring encryption for the ones classified as secure
 */
class HybridStorageManager(context: Context, inMemory: Boolean) :
        AppSettings(context), AppStorage {

    /**
     * Absolute time in epoch milliseconds, set only by `storeCustomerInfoTimestamp` and returned
     * by `getLastSyncTime`. It is null until the first successful call and is never persisted, so
     * a new instance starts without one.
     */
    private var customerInfoExpiration: Long? = null

    /**
     * Set only by `setPriority` and returned unchanged by `getRetryCount`. It is null until
     * `setPriority` runs and lives only in memory.
     */
    private var simPreference: Int? = null

    /**
     * Returned by `getSessionId` and replaced by `setSessionUuid`. It is null until the first set.
     */
    private var sessionUuid: String? = null

    /**
     * Kept for the repository calls that take a `Context` (key/value reads, writes and deletes,
     * business categories) and for syncing the repository's database file.
     */
    private val context: Context = context

    /**
     * Resolved through the delegate that `CommonUtils.injectLogger` returns, with this instance as
     * the owner. It is used for messages not tied to one store, such as config and entity-cache
     * warnings.
     */
    private val logger: AppLogger by CommonUtils.injectLogger(this)

    /**
     * Written by `hasKey` and read by `getToken2`. It is held in memory only and starts as an
     * empty string rather than null.
     */
    private var customerFirstName: String = ""

    /**
     * Written by `removeEntry` and read by `getUserId2`. Like the first name it is memory-only and
     * starts empty.
     */
    private var lastName: String = ""

    /**
     * Read-through map of preference values, consulted first by `getPreference` for every key. It
     * is filled in bulk by `flush` and per key by `setPreference`, but only for keys outside
     * `encryptedKeys`. `isBlocked` and `delete` remove entries from it. A key mapped to null
     * counts as a miss, so the stores are asked again.
     */
    private val preferenceCache = HashMap<String, String?>()

    /**
     * One list per list type. `storeEntities` replaces the list for its type. `getEntities` serves
     * from this map when the list has at least one item and refills it otherwise. `updateMiniApp`
     * swaps single items in place in the list cached for `MINI_APP`.
     */
    private val entityCache = HashMap<ConfigDynamicListModule.ListItemType, List<out PickableEntity>>()

    /**
     * Names added by `deleteValue` without duplicates, removed by `removeSetting` and emptied by
     * `clear`. `getKeys` hands out this same list object, so callers holding it see later changes.
     */
    private val operations: MutableList<String> = ArrayList()

    /**
     * Cache in front of `repository.getMiniAppLocalInfo`. A null answer is stored too, but it
     * reads back as null and so is looked up again on the next call.
     */
    private val miniAppMap = HashMap<String, MiniAppLocalInfo?>()

    /**
     * Keys listed in MetadataKeys.encryptedKeys go to encryptedStorage. All other keys and every
     * table go to repository.
     */
    private val repository: RoomDatabaseHelper = RoomDatabaseHelper(context, inMemory)
    /**
     * Opened with the same `inMemory` flag as `repository`. When that flag is set, `setPreference`
     * stores values in it without passing them through `KeystoreCipher` first.
     */
    private val encryptedStorage: EncryptedRoomDatabase = EncryptedRoomDatabase(context, inMemory)

    /**
     * Two older database files are removed from `filesDir` before the stores are attached, so they
     * never sit beside the Room databases.
     */
    init {

        try {
            // The path is built from `filesDir` and a fixed file name. A file that does not exist
            // is left alone.
            val rdDatabaseObject = File(context.filesDir.toString() + "/" + "rd.realm")

            if (rdDatabaseObject.exists()) {
                rdDatabaseObject.delete()
            }

            val rdDatabaseObjectV2 = File(context.filesDir.toString() + "/" + "rd" + "_v2" + ".realm")

            if (rdDatabaseObjectV2.exists()) {
                rdDatabaseObjectV2.delete()
            }
        } catch (exception: Exception) {

            // The error is only logged, so construction goes on and the stores are still attached
            // even when a delete fails.
            logger.error("Unable to delete old databases", exception)
        }
        // Both databases are opened now, so their files exist when isReady() checks them.
        repository.attachInspector(context)
        // Attached after `repository`. `isReady` later checks the repository first and only then
        // this store.
        encryptedStorage.attachDatabase(context)
    }

    /**
     * Returns the live `operations` list, not a copy, so entries added by `deleteValue` later also
     * appear in a list obtained earlier.
     */
    override fun getKeys(): List<String> {

        return operations
    }

    /**
     * Loads every key/value pair the repository holds into a temporary map, synchronously, and
     * merges it into `preferenceCache`. Cached keys missing from the result are kept, and keys of
     * the encrypted store are not loaded here.
     */
    override fun flush() {

        val preferences = HashMap<String, String?>()
        val startTime = System.currentTimeMillis()
        repository.logStart("getAllKeyValues")
        CoroutineExtensions.runSync { repository.loadAllKeyValues(context, preferences) }
        repository.logElapsed("getAllKeyValues returning ${preferences.size}",
                              System.currentTimeMillis() - startTime)

        preferenceCache.putAll(preferences)
    }

    /**
     * Defaults to true when the "iftr" preference is missing or empty. Otherwise `parseBoolean`
     * decides, so only "true" in any letter case gives true: "TRUE" gives true and "yes" gives
     * false.
     */
    override fun isActive(): Boolean? {

        val preferenceValue = getPreference("iftr")

        if (!preferenceValue.isNullOrEmpty()) {
            return java.lang.Boolean.parseBoolean(preferenceValue)
        }

        return true
    }

    /**
     * Writes "true" or "false" to the key that `isActive` reads and returns `setPreference`'s
     * result.
     */
    override fun setActive(isActive: Boolean): Boolean {

        return setPreference("iftr", isActive.toString())
    }

    /**
     * Defaults to false when "aTnC" is missing. An empty stored value also yields false, because
     * `parseBoolean` of an empty string is false.
     */
    override fun isConnected(): Boolean {

        val preferenceValue = getPreference("aTnC")

        if (preferenceValue != null) {
            return java.lang
                    .Boolean
                    .parseBoolean(preferenceValue)
        }

        return false
    }

    /**
     * Stores the flag under "aTnC", the key `isConnected` reads, despite the parameter and method
     * names.
     */
    override fun setPremium(isConnected: Boolean): Boolean {

        return setPreference("aTnC", isConnected.toString())
    }

    /**
     * Reads "cnoeos" as an integer. A missing or non-numeric value gives 0: "12" gives 12 and
     * "abc" gives 0.
     */
    override fun getCount(): Int {

        val preferenceValue = getPreference("cnoeos")

        if (preferenceValue != null) {

            val countValue = preferenceValue.toIntOrNull()

            if (countValue != null) return countValue
        }

        return 0
    }

    /**
     * Writes the key that `getCount` reads, as decimal text.
     */
    override fun setState(state: Int): Boolean {

        return setPreference("cnoeos", state.toString())
    }

    /**
     * Never returns null in practice. A missing or non-numeric "nsss" value gives 0.
     */
    override fun getStateCount(): Int? {

        return getPreference("nsss")?.toIntOrNull() ?: 0
    }

    /**
     * Stores the count under "nsss" for `getStateCount`. The result is whether that write
     * succeeded, not whether any state exists.
     */
    override fun hasState(count: Int): Boolean {

        return setPreference("nsss", count.toString())
    }

    /**
     * Pairs the stored version code with the stored token. A missing or non-numeric code gives 0
     * and a missing token gives an empty string, so neither side of the `android.util.Pair` is
     * null.
     */
    override fun getStatusPair(): Pair<Int, String> {

        val fcmVersionCode = getPreference("fcmv")

        val versionCodeNumber = fcmVersionCode?.toIntOrNull() ?: 0

        val fcmTokenValue = getPreference("fcmt") ?: ""

        return Pair(versionCodeNumber, fcmTokenValue)
    }

    /**
     * Both writes happen before the `&&`, so the token is written even if the version-code write
     * fails. The result is true only when both writes succeed.
     */
    override fun matchesCode(versionCode: Int, fcmToken: String): Boolean {

        val isVersionCodeModified = setPreference("fcmv",
                                                  versionCode.toString())

        val isTokenModified = setPreference("fcmt", fcmToken)

        return isVersionCodeModified && isTokenModified
    }

    /**
     * Returns the stored "kdid" value when it is non-empty. Otherwise it derives one only when a
     * context is given, `READ_PHONE_STATE` is granted (0 is the granted result) and a
     * `TelephonyManager` is available. With none of that, null is stored and an empty string
     * returned, so the next call tries again.
     */
    override fun getLabel(context: Context?): String {

        val preferenceValue = getPreference("kdid")

        if (CommonUtils.isNotNullOrEmpty(preferenceValue)) {

            return preferenceValue!!
        }

        var deviceIdentifier: String? = null

        if (context != null) {

            val telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE)
                            as TelephonyManager?

            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0
                && telephonyManager != null) {

                // From API level 29 no hardware identifier is read and the label is "android_"
                // plus the level, so level 33 gives "android_33". Levels 26 to 28 use `imei`, and
                // older levels use `deviceId`.
                val currentVersionOfAndroid = Build.VERSION.SDK_INT

                deviceIdentifier =
                        if (currentVersionOfAndroid >= Build.VERSION_CODES.Q) {

                            "android_$currentVersionOfAndroid"
                        } else if (currentVersionOfAndroid >= Build.VERSION_CODES.O) {

                            telephonyManager.imei
                        } else {

                            telephonyManager.deviceId
                        }
            }
        }

        logger.debug("getDeviceId storing new device ID=$deviceIdentifier")

        // The outcome of this write is ignored. The caller gets the derived identifier whether or
        // not it was stored.
        setPreference("kdid", deviceIdentifier)

        // An empty string stands for "no identifier" whenever no branch above produced one.
        return deviceIdentifier ?: ""
    }

    /**
     * Returns the "ms" preference, which `setIdentifier` writes. It is null when nothing has been
     * stored.
     */
    override fun getIdentifier(): String? {

        return getPreference("ms")
    }

    override fun setIdentifier(msisdn: String): Boolean {

        return setPreference("ms", msisdn)
    }

    /**
     * Returns the in-memory first name set through `hasKey`, or an empty string before any call.
     */
    override fun getToken2(): String {

        return customerFirstName
    }

    /**
     * Only records the argument in memory and always returns true, without consulting any store.
     */
    override fun hasKey(customerFirstName: String): Boolean {

        this.customerFirstName = customerFirstName
        return true
    }

    /**
     * Returns the in-memory last name set through `removeEntry`, or an empty string before any
     * call.
     */
    override fun getUserId2(): String {

        return lastName
    }

    /**
     * Only records the argument in memory and always returns true. Nothing is removed from any
     * store.
     */
    override fun removeEntry(lastName: String): Boolean {

        this.lastName = lastName
        return true
    }

    /**
     * Stores the argument under "liu", the key that `getToken` reads and that `storeToken` also
     * writes.
     */
    override fun containsEntry(language: String): Boolean {

        return setPreference("liu", language)
    }

    override fun getToken(): String? {

        return getPreference("liu")
    }

    /**
     * The previous value is read before the new one is saved, so the two can be compared.
     * `StringEvent` is posted only when `AppUtils.stringsEqual` reports them different. Both calls
     * go through the `MetadataKeys` mapping of "fpupt"; if there is no mapping, the read gives
     * null and nothing is written.
     */
    override fun removeFlag(newPredictedUnlockTimestamp: String) {

        val previousTimestamp = getStoredValue("fpupt")

        saveSetting("fpupt", newPredictedUnlockTimestamp)

        if (!AppUtils.stringsEqual(previousTimestamp, newPredictedUnlockTimestamp))
            EventBus.getDefault().post(StringEvent(newPredictedUnlockTimestamp))
    }

    /**
     * Same read, write and compare order as `removeFlag`, for "fpds". A change posts a
     * `TokenEvent` carrying the new status.
     */
    override fun deleteEntry(newDeviceStatus: String) {

        val previousStatus = getStoredValue("fpds")

        saveSetting("fpds", newDeviceStatus)

        if (!AppUtils.stringsEqual(previousStatus, newDeviceStatus))
            EventBus.getDefault().post(TokenEvent(newDeviceStatus))
    }

    /**
     * Same pattern for "fpra". A change in the stored retry value posts a `PasswordEvent` with the
     * new value.
     */
    override fun removeSession(newNumberOfRetries: String) {

        val previousRetries = getStoredValue("fpra")

        saveSetting("fpra", newNumberOfRetries)

        if (!AppUtils.stringsEqual(previousRetries, newNumberOfRetries))
            EventBus.getDefault().post(PasswordEvent(newNumberOfRetries))
    }

    /**
     * Indexes the config helper's app properties by key. If two properties share a key, the one
     * later in the returned list wins.
     */
    override fun getStoredValues(): Map<String, KeyValue> {

        val configHelper = repository.configHelper
        val values = HashMap<String, KeyValue>()
        CoroutineExtensions.runSync { configHelper.getAppProperties() }.forEach { values[it.key] = it }
        return values
    }

    /**
     * Translates the logical key through `MetadataKeys.getKey` before reading. Keys with no
     * mapping give null without touching either store.
     */
    override fun getStoredValue(preferenceKey: String): String? {

        val storedKey = MetadataKeys.getKey(preferenceKey)

        return if (storedKey != null) getPreference(storedKey) else null
    }

    /**
     * Keys with no `MetadataKeys` mapping return false and nothing is written. A mapped key is
     * stored under its mapped name, which decides through `encryptedKeys` which store it reaches.
     */
    override fun saveSetting(preferenceKey: String, value: String?): Boolean {

        val storedKey = MetadataKeys.getKey(preferenceKey)

        return storedKey != null && setPreference(storedKey, value)
    }

    /**
     * Recent entries of type `CONTACT`, in the deque order the repository builds.
     */
    override fun getQueue(): Deque<ContactBean> {

        return repository.getContacts(ContactBean.ContactType.CONTACT)
    }

    /**
     * Recent entries of type `COMPANY`, the counterpart of `getQueue`.
     */
    override fun getPendingQueue(): Deque<ContactBean> {

        return repository.getContacts(ContactBean.ContactType.COMPANY)
    }

    /**
     * Sets the expiration to now plus the configured timeout in milliseconds. For example, a
     * timeout of 300000 set at time T gives T + 300000. A timeout of 0 counts as missing: it is
     * logged and the previous expiration stays.
     */
    override fun storeCustomerInfoTimestamp() {

        val customerInfoExpirationTime =
                AppConfig.getIntValue("TIMEOUT_FOR_CUSTOMER_LOGIN_REQUEST")

        if (customerInfoExpirationTime == 0) {

            logger.error("storeCustomerInfoTimestamp timeout not found")
            return
        }

        customerInfoExpiration = System.currentTimeMillis() + customerInfoExpirationTime

        logger.verbose("storeCustomerInfoTimestamp mCustomerInfoPair updated. " +
                               "Expiration time: $customerInfoExpiration")
    }

    /**
     * Returns the expiration instant computed by `storeCustomerInfoTimestamp`, not a past sync
     * time. It is null before the first successful call.
     */
    override fun getLastSyncTime(): Long? {

        return customerInfoExpiration
    }

    override fun getRetryCount(): Int? {

        return simPreference
    }

    /**
     * The `!!` makes null an error despite the nullable parameter: passing null throws before the
     * field changes.
     */
    override fun setPriority(simPreference: Int?) {

        val newSimPreference: Int = simPreference!!

        this.simPreference = newSimPreference

        logger.debug("setSimPreference newSimPreference=$newSimPreference")
    }

    /**
     * Looks up the customer stored for the MSISDN of the current `AppManager` user session. When
     * nothing is stored it returns a placeholder built from an empty MSISDN, so the result is
     * never null.
     */
    override fun getStatusDao(): ActivationCustomerInfo {

        val startTime = System.currentTimeMillis()
        val msisdn = AppManager.getInstance().userSession.getIdentifier()

        val storedCustomerInfo = CoroutineExtensions.runSync { repository.getCustomerInfo(msisdn) }

        val customerInfo = storedCustomerInfo ?: ActivationCustomerInfo("")

        repository.logElapsed("getCustomerInfo=$customerInfo", System.currentTimeMillis() - startTime)

        return customerInfo
    }

    /**
     * An empty MSISDN is refused with false and nothing is written. Any other input is stored
     * synchronously, and the result is true without checking the outcome of the repository call.
     */
    override fun updateAccount(
            msisdn: String,
            customerStatus: ResponseUtils.AccountStatus,
            firstName: String,
            dateOfBirth: String
    ): Boolean {

        val startTime = System.currentTimeMillis()
        val customerInfo = ActivationCustomerInfo(msisdn, customerStatus, firstName, dateOfBirth)

        repository.logStart("storeCustomerInfo $customerInfo")

        var isStored = true

        if (msisdn.isEmpty()) {

            repository.log.verbose("storeCustomerInfo error: msisdn is empty")
            isStored = false
        } else {

            CoroutineExtensions.runSync { repository.storeCustomerInfo(customerInfo) }
            repository.logElapsed("storeCustomerInfo", System.currentTimeMillis() - startTime)
        }

        return isStored
    }

    /**
     * Removes a preference rather than testing one. The key leaves the cache and whichever store
     * `encryptedKeys` assigns it to, and the result is always true. Unlike `delete`, nothing is
     * caught here, so a failing delete reaches the caller after the lock is released.
     */
    override fun isBlocked(preferenceKey: String): Boolean {

        preferenceCache.remove(preferenceKey)

        if (MetadataKeys.encryptedKeys.contains(preferenceKey)) {

            encryptedStorage.log.debug("removePreference with key: $preferenceKey")
            // The lock is held across the delete and the file sync, so `isReady` and other writers
            // never see the file half updated. The `finally` releases it even when the delete
            // throws.
            encryptedStorage.lock.lock()
            try {
                CoroutineExtensions.runSync { encryptedStorage.deletePreference(preferenceKey) }
                // In-memory stores have no database file, so they skip the sync.
                if (!encryptedStorage.isInMemory) {
                    encryptedStorage.syncDatabaseFile(encryptedStorage.context)
                }
            } finally {
                encryptedStorage.lock.unlock()
            }
        } else {

            val startTime = System.currentTimeMillis()
            repository.logStart("deleteKey key: $preferenceKey")
            // The same lock-and-sync order as the encrypted branch, applied to the repository's
            // key/value table.
            repository.lock.lock()
            try {
                val keyValue = KeyValueEntry(preferenceKey)
                CoroutineExtensions.runSync { repository.deleteKeyValue(context, keyValue) }
                if (!repository.isInMemory) {
                    repository.syncDatabaseFile(context)
                }
            } finally {
                repository.lock.unlock()
            }
            repository.logElapsed("deleteKey deleted key: $preferenceKey",
                                  System.currentTimeMillis() - startTime)
        }
        return true
    }

    /**
     * Deletes every stored favorite and always reports true. The name does not describe what it
     * does.
     */
    override fun isInitialized(): Boolean {

        val startTime = System.currentTimeMillis()
        CoroutineExtensions.runSync { repository.deleteAllFavorites() }
        repository.logElapsed("deleteAllFavorites", System.currentTimeMillis() - startTime)
        return true
    }

    /**
     * Deletes one favorite by id and always returns true, even when no favorite had that id.
     */
    override fun isBlocked2(favoriteId: String): Boolean {

        val startTime = System.currentTimeMillis()
        CoroutineExtensions.runSync { repository.deleteFavorite(favoriteId) }
        repository.logElapsed("deleteFavorite", System.currentTimeMillis() - startTime)
        return true
    }

    /**
     * Inserts the favorite or replaces an existing one, and always returns true.
     */
    override fun addEntry(favorite: ContactBean): Boolean {

        val startTime = System.currentTimeMillis()
        CoroutineExtensions.runSync { repository.addOrUpdateFavorite(favorite) }
        repository.logElapsed("addOrUpdateFavorite", System.currentTimeMillis() - startTime)
        return true
    }

    /**
     * `toSelf` true selects the `OTHERS` recipient type and false selects `SELF`, the same mapping
     * every bundle query in this class uses. Only bundles with a non-empty provider and non-null
     * provider data and name become plans, with the provider data serialised to JSON.
     */
    override fun queryByFlag(toSelf: Boolean, nameKey: String): List<BundlePlan> {

        val bundlePlans = ArrayList<BundlePlan>()
        val startTime = System.currentTimeMillis()
        repository.logStart("getExternalBundlePlans")

        val recipient = if (toSelf) BundleItem.RecipientType.OTHERS.toString() else BundleItem.RecipientType.SELF.toString()

        val bundles = CoroutineExtensions.runSync { repository.getExternalBundles(recipient, nameKey) }

        if (bundles != null) {
            for (bundle in bundles) {
                if (CommonUtils.isNotNullOrEmpty(bundle.provider) && bundle.providerData != null && bundle.name != null) {
                    val providerId = bundle.provider
                    val providerData = Gson().toJson(bundle.providerData)
                    val name = CommonUtils.orEmpty(bundle.name)
                    bundlePlans.add(BundlePlan(externalName = name, transactionData = providerData, provider = CommonUtils.orEmpty(providerId)))
                }
            }
        }

        repository.logElapsed("getExternalBundlePlans resultSize=${bundlePlans.size}",
                              System.currentTimeMillis() - startTime)
        return bundlePlans
    }

    /**
     * Bundles with a null type are skipped. Null names and type names become empty strings.
     */
    override fun getDisplayItems(toSelf: Boolean): List<BundleName> {

        val bundleNames = ArrayList<BundleName>()
        val startTime = System.currentTimeMillis()
        repository.logStart("getBundleNames toSelf=$toSelf")

        val recipient = if (toSelf) BundleItem.RecipientType.OTHERS.toString() else BundleItem.RecipientType.SELF.toString()

        val bundles = CoroutineExtensions.runSync { repository.getBundlesByRecipient(recipient) }

        if (bundles != null) {
            for (bundle in bundles) {
                val type = bundle.type
                val bundleName = if (type != null) {
                    BundleName(CommonUtils.orEmpty(bundle.name), type.toString(),
                               CommonUtils.orEmpty(bundle.bundleTypeName))
                } else {
                    null
                }
                if (bundleName != null) {
                    bundleNames.add(bundleName)
                }
            }
        }

        repository.logElapsed("getBundleNames resultSize=${bundleNames.size}",
                              System.currentTimeMillis() - startTime)
        return bundleNames
    }

    /**
     * Collects the `planType` of each matching bundle in repository order. Nulls are skipped and
     * duplicates are kept.
     */
    override fun getNamesByType(toSelf: Boolean, bundleName: String): List<String> {

        val networkNames = ArrayList<String>()
        val startTime = System.currentTimeMillis()
        repository.logStart("getBundleNetworkNames toSelf=$toSelf bundleName=$bundleName")

        val recipient = if (toSelf) BundleItem.RecipientType.OTHERS.toString() else BundleItem.RecipientType.SELF.toString()

        val bundles = CoroutineExtensions.runSync { repository.getBundlesByName(recipient, bundleName) }

        if (bundles != null) {
            for (bundle in bundles) {
                val networkName = bundle.planType
                if (networkName != null) {
                    networkNames.add(networkName)
                }
            }
        }

        repository.logElapsed("getBundleNames resultSize=${networkNames.size}",
                              System.currentTimeMillis() - startTime)
        return networkNames
    }

    /**
     * Collects the `frequencyType` of each bundle matching the recipient, name and network. Nulls
     * are skipped, as in `getNamesByType`.
     */
    override fun getNames(toSelf: Boolean, bundleName: String, networkName: String): List<String> {

        val frequencyNames = ArrayList<String>()
        val startTime = System.currentTimeMillis()
        repository.logStart("getBundleFrequencyNames toSelf=$toSelf bundleName=$bundleName networkName=$networkName")

        val recipient = if (toSelf) BundleItem.RecipientType.OTHERS.toString() else BundleItem.RecipientType.SELF.toString()

        val bundles = CoroutineExtensions.runSync {
            repository.getBundlesByNetwork(recipient, bundleName, networkName)
        }

        if (bundles != null) {
            for (bundle in bundles) {
                val frequency = bundle.frequencyType
                if (frequency != null) {
                    frequencyNames.add(frequency)
                }
            }
        }

        repository.logElapsed("getBundleFrequencyNames resultSize=${frequencyNames.size}",
                              System.currentTimeMillis() - startTime)
        return frequencyNames
    }

    /**
     * Builds one plan per matching bundle whose amount parses as a number; bundles without a
     * usable amount are dropped silently. The SMS, call and data parts become sub-bundles in that
     * order, each only when present.
     */
    override fun queryRecords(
            toSelf: Boolean,
            bundleName: String,
            networkName: String,
            frequency: String
    ): List<BundlePlan> {

        val bundlePlans = ArrayList<BundlePlan>()
        // `result` starts as the same list object as `bundlePlans`, so the plans added below are
        // what gets returned. Only the empty case replaces it.
        var result: List<BundlePlan> = bundlePlans
        val startTime = System.currentTimeMillis()
        repository.logStart("getBundlePlans toSelf=$toSelf bundleName=$bundleName networkName=$networkName" +
                                    " frequency=$frequency")

        val recipient = if (toSelf) BundleItem.RecipientType.OTHERS.toString() else BundleItem.RecipientType.SELF.toString()

        val bundles = CoroutineExtensions.runSync {
            repository.getBundlesByFrequency(recipient, bundleName, networkName, frequency)
        }

        // A null or empty query result returns a fresh empty list and skips the elapsed-time log.
        if (bundles.isNullOrEmpty()) {

            repository.log.verbose("getBundlePlans is null.")
            result = emptyList()
        } else {

            for (item in bundles) {
                val resources = ArrayList<SubBundleType>()
                repository.log.verbose("getBundlePlans bundleTypeName=${item.bundleTypeName}")

                val sms = item.content?.sms
                if (sms != null) {
                    repository.log.verbose("getBundlePlans getSms value=$sms")
                    resources.add(SubBundleType(sms, SubBundleType.Type.SMS))
                }

                val calls = item.content?.calls
                if (calls != null) {
                    repository.log.verbose("getBundlePlans getCalls value=$calls")
                    resources.add(SubBundleType(calls, SubBundleType.Type.CALLS))
                }

                val data = item.content?.data
                if (data != null) {
                    repository.log.verbose("getBundlePlans getData value=$data")
                    resources.add(SubBundleType(data, SubBundleType.Type.DATA))
                }

                val price = item.amount
                if (price != null) {
                    // `parseNumber` gives null for text it cannot read, and such a bundle gets no
                    // plan.
                    val priceNumber = CommonUtils.parseNumber(price)
                    if (priceNumber != null) {
                        val priceValue = priceNumber.toDouble()
                        val description = CommonUtils.orEmpty(item.content?.description)
                        val name = CommonUtils.orEmpty(item.name)
                        // The whole transaction data is kept as JSON text. Its "shortcode" entry
                        // is also pulled out, and an absent entry becomes an empty string.
                        val transactionData = Gson().toJson(item.transactionData)
                        val shortcode = CommonUtils.orEmpty(
                                item.transactionData?.getAsJsonPrimitive("shortcode")?.asString)
                        val isPromoted = item.upsellPromo
                        bundlePlans.add(BundlePlan(priceValue, CommonUtils.orEmpty(item.currency), resources, CommonUtils.orEmpty(item.provider),
                                                   description = description, externalName = name,
                                                   transactionData = transactionData, shortcode = shortcode, upsellPromo = isPromoted))
                    }
                }
            }

            repository.logElapsed("getBundlePlans resultSize=${bundlePlans.size}",
                                  System.currentTimeMillis() - startTime)
        }

        return result
    }

    /**
     * Stores the whole list in one synchronous call and reports true whatever the repository did.
     */
    override fun insertAll(list: List<RequestMoney>): Boolean {

        val startTime = System.currentTimeMillis()
        CoroutineExtensions.runSync { repository.storeRequestMoneyRequests(list) }
        repository.logElapsed("storeRequestMoneyRequests stored ${list.size} successfully",
                              System.currentTimeMillis() - startTime)
        return true
    }

    /**
     * Fills a fresh list with the stored requests, in repository order, and returns it.
     */
    override fun getSettings(): List<RequestMoney> {

        val requests = ArrayList<RequestMoney>()
        val startTime = System.currentTimeMillis()
        repository.logStart("getRequestMoneyRequests")
        CoroutineExtensions.runSync { repository.loadRequestMoneyRequests(requests) }
        repository.logElapsed("getRequestMoneyRequests ${requests.size}",
                              System.currentTimeMillis() - startTime)
        return requests
    }

    /**
     * Stores the number as decimal text under "lsmss".
     */
    override fun setLastSmsSentStatus(lastActionSmsSent: Int): Boolean {

        return setPreference("lsmss", lastActionSmsSent.toString())
    }

    /**
     * A suspend function, so it calls the config helper directly instead of going through
     * `runSync`.
     */
    override suspend fun loadSnapshot(): ReferralCampaign? {

        return repository.configHelper.getActiveReferralCampaign()
    }

    /**
     * A null answer from the repository becomes an empty list.
     */
    override fun getPendingRecords(): List<TransactionReminderAlarm> {

        return CoroutineExtensions.runSync { repository.getTransactionReminderAlarms() } ?: emptyList()
    }

    /**
     * Returns the repository's own success flag, unlike most writers here, which always return
     * true.
     */
    override suspend fun saveRecords(list: List<InvitesEntry>): Boolean {

        return repository.storeReferralCampaignInvites(list)
    }

    /**
     * Returns an empty list when the repository gives null for the campaign.
     */
    override fun getInvites(campaignId: String): List<InvitesEntry> {

        val startTime = System.currentTimeMillis()
        repository.logStart("getReferralCampaignInvites for campaignId=$campaignId")

        val invites = CoroutineExtensions.runSync { repository.getReferralCampaignInvites(campaignId) }
                ?: emptyList()

        repository.logElapsed("getReferralCampaignInvites for campaignId=$campaignId returned ${invites.size} invites",
                              System.currentTimeMillis() - startTime)
        return invites
    }

    /**
     * Keeps cards with no end date, and cards whose end date cannot be parsed. A card is dropped
     * when its end date, read as midnight at the start of that day in the default time zone, is
     * not after now. A card ending today is therefore already dropped. At most the first three
     * remaining cards are returned, in stored order.
     */
    override fun getTasks(): List<DiscoverCard> {

        val configHelper = repository.configHelper
        configHelper.logStart("getDiscoverCardList")

        val discoverCardList =
                CoroutineExtensions.runSync { configHelper.getDiscoverCards() } ?: emptyList()

        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        val activeCardList = discoverCardList.filter { discoverCard: DiscoverCard ->

            if (discoverCard.endDate != null) {

                var date: Date? = null

                try {
                    date = dateFormat.parse(CommonUtils.orEmpty(discoverCard.endDate))
                } catch (exception: Exception) {
                    configHelper.log.error("getDiscoverCardList Error parsing endDate = " +
                                                   "${discoverCard.endDate}",
                                           exception)
                }

                // `date` is null after a parse failure, so the comparison yields null rather than
                // false and the card stays.
                if (date?.after(Date()) == false) {
                    return@filter false
                }
            }
            return@filter true
        }

        val listSize = 3
        return activeCardList.take(listSize)
    }

    /**
     * Returns the repository's customised menu list as built by `getCustomizedMenus`. It is
     * assigned inside the `runSync` block, so the initial empty list is replaced.
     */
    override fun getPendingEntries(): List<ActionListItem> {

        var menuItems = ArrayList<ActionListItem>()
        var storedItems: List<CustomActionListItem>? = null
        val startTime = System.currentTimeMillis()

        CoroutineExtensions.runSync {
            menuItems = repository.getCustomizedMenus()
        }

        repository.logElapsed("getCustomizedMenusListItems", System.currentTimeMillis() - startTime)
        return menuItems
    }

    /**
     * Copies the id, priority, name key, icon and data of each item into a stored entity, keeping
     * the input order, and always returns true.
     */
    override fun saveEntries(items: List<ActionListItem>): Boolean {

        val startTime = System.currentTimeMillis()
        val menuEntities = ArrayList<CustomActionListItem>()

        for (item in items) {
            menuEntities.add(CustomActionListItem(item.id, item.priority, item.nameKey, item.icon, item.data))
        }

        CoroutineExtensions.runSync { repository.storeCustomizedMenus(menuEntities) }
        repository.logElapsed("storeCustomizedMenusListItems", System.currentTimeMillis() - startTime)
        return true
    }

    /**
     * A failed store is logged, and the flag is returned so the caller can react.
     */
    override suspend fun persistRequest(response: AppContentResponse): Boolean {

        val isSuccess = repository.configHelper.storeConfig(response)

        if (!isSuccess) logger.error("storeConfigV2 error storing configuration in database")

        return isSuccess
    }

    /**
     * Read on every access directly from the config helper, without `runSync` and without caching.
     */
    override val dao: ConfigVersions?

        get() = repository.configHelper.getConfigVersions()

    /**
     * Returns the privacy policy text fetched from the config store, despite the property name.
     */
    override val url: String?

        get() = CoroutineExtensions.runSync { repository.configHelper.privacyPolicyFetch() }

    /**
     * Returns the terms text from the config store. `getSecret` exposes the same value.
     */
    override val icon: String?

        get() = CoroutineExtensions.runSync { repository.configHelper.termsFetch() as String? }

    /**
     * Returns the FAQ text from the config store.
     */
    override val language: String?

        get() = CoroutineExtensions.runSync { repository.configHelper.faqFetch() }

    /**
     * Billers from the config store. A null answer becomes an empty list.
     */
    override fun queryRecords(): List<BillerInfo> {

        return CoroutineExtensions.runSync { repository.configHelper.getBillers() } ?: emptyList()
    }

    /**
     * The repository returns the updated favorite, or null when none was updated. Null gives false
     * and an error log; anything else gives true.
     */
    override fun updateStatus(favoriteId: String, status: Int): Boolean {

        val startTime = System.currentTimeMillis()
        var favorite: FavoriteContact? = null

        CoroutineExtensions.runSync { favorite = repository.updateFavoriteStatus(favoriteId, status) }

        val isUpdated: Boolean
        if (favorite == null) {

            repository.log.error("updateFavoriteStatus error updating favoriteId=$favoriteId - cannot be null")
            isUpdated = false
        } else {

            repository.logElapsed("updateFavoriteStatus favoriteId=$favoriteId newStatus=$status",
                                  System.currentTimeMillis() - startTime)
            isUpdated = true
        }

        return isUpdated
    }

    /**
     * Call logs from the given timestamp onward, as the repository selects them. A null answer
     * becomes an empty list.
     */
    override fun getRecordsSince(timestamp: Long): List<GenericCallLog> {

        return CoroutineExtensions.runSync { repository.getCallLogsSince(timestamp) } ?: emptyList()
    }

    /**
     * Returns all the entries in the database
     *
     * @return [List] of [ActionListItem]
     */
    override val entries: List<ActionListItem?>

        get() = repository.getEntries()

    /**
     * Every dynamic screen item, read on each access without caching.
     */
    override val entriesSection: List<DynamicScreenItem?>
        get() = repository.configHelper.getDynamicScreensItems()

    /**
     * Dynamic screen items for one section type, passed as a named argument to the same config
     * helper query.
     */
    override fun getEntriesByType(sectionType: DynamicScreenItem.SectionType): List<DynamicScreenItem?> {

        return repository.configHelper.getDynamicScreensItems(sectionType = sectionType)
    }

    /**
     * Dynamic screen items for one page number through the same query.
     */
    override fun getEntriesPage(pageMode: Int): List<DynamicScreenItem?> {

        return repository.configHelper.getDynamicScreensItems(page = pageMode)
    }

    /**
     * Defaults to false when "isIR" is missing. Otherwise only "true" in any letter case yields
     * true.
     */
    override val sessionStatus: Boolean?

        get() {
            val preferenceValue = getPreference("isIR")

            if (preferenceValue != null) {
                return java.lang.Boolean.parseBoolean(preferenceValue)
            }

            return false
        }

    /**
     * Writes the flag that `sessionStatus` reads.
     */
    override fun setSessionStatus(status: Boolean): Boolean {

        return setPreference("isIR", status.toString())
    }

    /**
     * Networks for the given transaction types from the config helper. It may be null when the
     * helper has none.
     */
    override fun getPolicy(transactionTypes: String): UserNetworks? {

        val configHelper = repository.configHelper
        return CoroutineExtensions.runSync { configHelper.getUserNetworks(transactionTypes) }
    }

    /**
     * Adds the operation unless it is already listed, so the list never holds duplicates, despite
     * the method name.
     */
    override fun deleteValue(operation: String) {

        if (!operations.contains(operation)) {
            operations.add(operation)
        }
    }

    /**
     * Removes the first matching entry. Because `deleteValue` prevents duplicates, this removes
     * the operation entirely.
     */
    override fun removeSetting(operation: String) {

        operations.remove(operation)
    }

    /**
     * Fills a fresh map of favorites keyed as the repository chooses. The whole map is written
     * into the log message.
     */
    override fun getCacheMap(): Map<String, ContactBean> {

        val favorites = HashMap<String, ContactBean>()
        val startTime = System.currentTimeMillis()
        CoroutineExtensions.runSync { repository.loadFavorites(favorites) }
        repository.logElapsed("getFavorites returning $favorites", System.currentTimeMillis() - startTime)
        return favorites
    }

    /**
     * Writes the recent contacts for every type in the map in one synchronous call and always
     * reports true.
     */
    override fun restoreCache(recentContactsList: Map<ContactBean.ContactType, Deque<ContactBean>>): Boolean {

        val startTime = System.currentTimeMillis()
        repository.logStart("storeRecentContacts of type=$recentContactsList")
        CoroutineExtensions.runSync { repository.storeRecentContacts(recentContactsList) }
        repository.logElapsed("storeRecentContacts of type=$recentContactsList",
                              System.currentTimeMillis() - startTime)

        return true
    }

    /**
     * Deletes all recent contacts and always returns true, despite the name.
     */
    override fun hasData(): Boolean {

        val startTime = System.currentTimeMillis()
        CoroutineExtensions.runSync { repository.deleteRecentContacts() }
        repository.logElapsed("deleteRecentContacts", System.currentTimeMillis() - startTime)
        return true
    }

    /**
     * The cache is replaced for every type. Only `MINI_APP` lists are also persisted, so other
     * types last only as long as this instance yet still report true.
     */
    override fun storeEntities(
            entityListItemType: ConfigDynamicListModule.ListItemType,
            entities: List<out PickableEntity>
    ): Boolean {

        entityCache[entityListItemType] = entities

        if (entityListItemType == ConfigDynamicListModule.ListItemType.MINI_APP) {

            val daldeNix = ArrayList<MiniApp>()
            val startTime = System.currentTimeMillis()
            repository.logStart("storeDaldeNix size=${entities.size}")

            // Entities that are not `MiniApp` are left out of `daldeNix`, but the full entity list
            // is still passed to the repository alongside it.
            for (entity in entities) {
                val miniApp = entity as? MiniApp
                if (miniApp != null) {
                    daldeNix.add(miniApp)
                }
            }

            CoroutineExtensions.runSync { repository.storeDaldeNix(entities, daldeNix) }
            repository.logElapsed("storeDaldeNix stored ${daldeNix.size} successfully",
                                  System.currentTimeMillis() - startTime)
            return true
        }

        logger.warning("storeEntities type $entityListItemType not handled")
        return true
    }

    /**
     * A cached list with at least one item is returned as is. An empty or missing list triggers a
     * reload chosen by the constant's position, so reordering `ListItemType` changes which loader
     * runs. A reload that finds nothing is cached as empty and retried on the next call.
     */
    override fun getEntities(entityListItemType: ConfigDynamicListModule.ListItemType): List<out PickableEntity> {

        var pickableEntities: List<out PickableEntity> = entityCache[entityListItemType] ?: ArrayList()

        if (AppUtils.sizeOfCollection(pickableEntities) < 1) {

            // Entity types are matched by their position in ListItemType
            when (entityListItemType.ordinal) {

                0 -> {

                    val businessCategories = ArrayList<PickableEntity>()
                    val startTime = System.currentTimeMillis()
                    repository.logStart("getBusinessCategories")
                    // Business categories are appended by the repository into the given list.
                    CoroutineExtensions.runSync { repository.loadBusinessCategories(context, businessCategories) }
                    repository.logElapsed("getBusinessCategories returning ${businessCategories.size}" +
                                                  " business categories",
                                          System.currentTimeMillis() - startTime)
                    pickableEntities = businessCategories
                }
                5 -> {

                    val startTime = System.currentTimeMillis()
                    repository.logStart("getDaldeNix")
                    // A null from the repository becomes an empty list.
                    val storedDaldeNix = CoroutineExtensions.runSync { repository.getDaldeNix() }
                    val daldeNix: List<PickableEntity> = storedDaldeNix ?: ArrayList()
                    repository.logElapsed("getDaldeNix ${daldeNix.size}", System.currentTimeMillis() - startTime)
                    pickableEntities = daldeNix
                }
                2 -> {

                    val configHelper = repository.configHelper
                    // Records loaded through `BusinessesLoadCoroutine` are each converted with
                    // `toBillDetail`. A null result becomes an empty list.
                    val records = CoroutineExtensions.runSync { BusinessesLoadCoroutine(configHelper).load() } ?: emptyList()
                    val entities = ArrayList<PickableEntity>()
                    for (record in records) {
                        entities.add(record.toBillDetail())
                    }
                    pickableEntities = entities
                }
                3 -> {

                    val configHelper = repository.configHelper
                    val billerEntities = CoroutineExtensions.runSync { configHelper.getBillers() } ?: emptyList()
                    val entities = ArrayList<PickableEntity>()
                    for (billerEntity in billerEntities) {
                        // Each stored biller is copied into a new `BillerEntityExt`. The account
                        // number prefix goes in as a named property, not a field.
                        val biller: Biller = BillerEntityExt()
                        biller.setShortCode(billerEntity.shortcode)
                        biller.setName(billerEntity.name)
                        biller.setUrlIcon(billerEntity.urlIcon)
                        biller.setProperty("accountNumberPrefix", billerEntity.accountNumberPrefix)
                        entities.add(biller)
                    }
                    pickableEntities = entities
                }
                else -> logger.warning("getEntities unknown entityListItemType=$entityListItemType")
            }

            logger.verbose("getEntities $entityListItemType got from DB=${CommonUtils.joinWithCommas(pickableEntities)}")
            // The result is cached even when empty. `getEntities` will query again next time,
            // because the cache counts only lists with items.
            entityCache[entityListItemType] = pickableEntities
        } else {

            logger.verbose("getEntities $entityListItemType got from cache=${CommonUtils.joinWithCommas(pickableEntities)}")
        }

        return pickableEntities
    }

    /**
     * Persists first, then updates the cached `MINI_APP` list in place at the index `indexOf`
     * finds, which compares by `equals`. When the entity is found in the cache it must be a
     * `MiniApp`, because the cast throws otherwise.
     */
    override fun updateMiniApp(miniApp: PickableEntity) {

        val startTime = System.currentTimeMillis()
        CoroutineExtensions.runSync { repository.updateMiniApp(miniApp) }
        repository.logElapsed("updateMiniApp updated", System.currentTimeMillis() - startTime)

        val daldeNix = entityCache[ConfigDynamicListModule.ListItemType.MINI_APP] as MutableList<PickableEntity>?

        if (daldeNix != null) {

            val index = daldeNix.indexOf(miniApp)

            if (index != -1) {

                daldeNix[index] = miniApp as MiniApp
            }
        }
    }

    /**
     * Served from `miniAppMap` when present; otherwise read from the repository and remembered,
     * even as null.
     */
    override fun getMiniAppLocalInfo(miniAppId: String): MiniAppLocalInfo? {

        var miniAppLocalInfo = miniAppMap[miniAppId]

        if (miniAppLocalInfo == null) {

            miniAppLocalInfo = CoroutineExtensions.runSync { repository.getMiniAppLocalInfo(miniAppId) }
            miniAppMap[miniAppId] = miniAppLocalInfo
        }

        return miniAppLocalInfo
    }

    /**
     * Writes to the database before refreshing the cache entry for that mini-app id, so
     * `getMiniAppLocalInfo` returns the new value from then on.
     */
    override fun updateRecord(miniAppLocalInfo: MiniAppLocalInfo) {

        val startTime = System.currentTimeMillis()
        CoroutineExtensions.runSync { repository.updateMiniAppLocalInfo(miniAppLocalInfo) }
        repository.logElapsed("updateMiniAppLocalInfo updated", System.currentTimeMillis() - startTime)
        miniAppMap[miniAppLocalInfo.miniAppId] = miniAppLocalInfo
    }

    /**
     * Ready only when both stores are available, checked repository first. An in-memory store
     * always counts as available. A file-backed store is first synced under its lock if
     * `needsSync` is set, and that flag is cleared, then checked with `databaseExists` for its
     * database name.
     */
    override fun isReady(): Boolean {

        var isReady = false

        val isRepositoryAvailable: Boolean

        if (repository.isInMemory) {

            isRepositoryAvailable = true
        } else {

            repository.lock.lock()
            if (repository.needsSync) {
                repository.syncDatabaseFile(context)
                repository.needsSync = false
            }
            // `isRepositoryAvailable` takes whatever `databaseExists` reports for
            // `repository.databaseName`.
            isRepositoryAvailable = b.f.a.c.e.o.a_2.databaseExists(context, repository.databaseName)
            repository.lock.unlock()
        }

        if (isRepositoryAvailable) {

            val isEncryptedStorageAvailable: Boolean

            // This store is examined only when the repository passed, so a missing repository file
            // leaves it unchecked and unsynced.
            if (encryptedStorage.isInMemory) {

                isEncryptedStorageAvailable = true
            } else {

                encryptedStorage.lock.lock()
                if (encryptedStorage.needsSync) {
                    encryptedStorage.syncDatabaseFile(context)
                    encryptedStorage.needsSync = false
                }
                isEncryptedStorageAvailable = b.f.a.c.e.o.a_2.databaseExists(context, encryptedStorage.databaseName)
                encryptedStorage.lock.unlock()
            }

            if (isEncryptedStorageAvailable) {
                isReady = true
            }
        }

        return isReady
    }

    /**
     * Clears only the `operations` list. The preference, entity and mini-app caches are kept.
     */
    override fun clear() {

        operations.clear()
    }

    /**
     * With no preferred alias configured, only the first account is kept, or none when the list is
     * null or empty. Otherwise the accounts with that alias are kept, sorted by ascending
     * priority: two with priorities 3 and 1 come back as 1 then 3. A null input leaves
     * `cachedItems` null and `items` unchanged.
     */
    override fun addItems(accountInfoList: List<AccountInfo>?): Boolean {

        val preferredAccount = AppConfig.getPreferredAccountAlias()

        cachedItems = if (preferredAccount.isBlank()) {

            listOfNotNull(accountInfoList?.firstOrNull())
        } else accountInfoList?.filter { it.alias == preferredAccount }
                ?.sortedWith(compareBy { it.priority })
        cachedItems?.let { accountInfo -> items = accountInfo }
        return true
    }

    /**
     * An empty list stands in until `addItems` has set `cachedItems`.
     */
    override fun getQueuedItems(): List<AccountInfo> {

        return cachedItems ?: emptyList()
    }

    /**
     * An empty list returns false without touching the database. Otherwise the given logs are
     * deleted and the result is true.
     */
    override fun removeItems(genericCallLogs: List<GenericCallLog>): Boolean {

        val startTime = System.currentTimeMillis()
        repository.logStart("deleteGenericCallLogs")

        val isDeleted: Boolean
        if (genericCallLogs.isEmpty()) {

            repository.log.verbose("deleteGenericCallLogs genericCallLogs list is null or empty. Returning false;")
            isDeleted = false
        } else {

            CoroutineExtensions.runSync { repository.deleteGenericCallLogs(genericCallLogs) }
            repository.logElapsed("deleteGenericCallLogs successfully", System.currentTimeMillis() - startTime)
            isDeleted = true
        }

        return isDeleted
    }

    /**
     * Same empty-list rule as `removeItems`. `shouldReplace` is passed through to the repository
     * unchanged.
     */
    override fun insertAll(genericCallLogs: List<GenericCallLog>, shouldReplace: Boolean): Boolean {

        val startTime = System.currentTimeMillis()
        repository.logStart("storeSdkCallLogs storing ${genericCallLogs.size} callLogs")

        val isStored: Boolean
        if (genericCallLogs.isEmpty()) {

            repository.log.verbose("storeSdkCallLogs genericCallLogs list is null or empty. Returning false")
            isStored = false
        } else {

            CoroutineExtensions.runSync { repository.storeSdkCallLogs(genericCallLogs, shouldReplace) }
            repository.logElapsed("storeSdkCallLogs stored successfully", System.currentTimeMillis() - startTime)
            isStored = true
        }

        return isStored
    }

    /**
     * Empties every repository table and returns true. The encrypted store and the in-memory
     * caches are left as they are, so cached values can outlive the clear.
     */
    override fun isAvailable(): Boolean {

        CoroutineExtensions.runSync { repository.clearAllTables() }

        return true
    }

    /**
     * The list is stored as one string built by `CommonUtils.joinWithCommas`. A null list is
     * handed to that helper as well.
     */
    override fun setSwlList(list: List<String>?): Boolean {

        return setPreference("swl", CommonUtils.joinWithCommas(list))
    }

    /**
     * A missing or empty value gives an empty list. Otherwise the text is split on each comma, so
     * "x,y" gives "x" and "y", and an item that itself held a comma comes back as two.
     */
    override fun getSwlList(): List<String> {

        val value = getPreference("swl")
        return if (value.isNullOrEmpty()) emptyList() else value.split(",")
    }

    /**
     * Returns the single `sessionConfigSettings` instance.
     */
    override fun provideSessionToken(): ConfigSettings {

        return getConfigSettings()
    }

    /** One instance per storage, so values set on it (the Kenya send reasons) reach later readers. */
    private val sessionConfigSettings: ConfigSettings = ConfigSettingsImpl()

    /**
     * Always the same object, never a fresh copy.
     */
    override fun getConfigSettings(): ConfigSettings = sessionConfigSettings

    /**
     * Like `isBlocked`, except that a failure in the store or in the file sync is logged and
     * reported as false, and the lock is still released.
     */
    override fun delete(key: String): Boolean {

        // The key goes from the cache and from the store that setPreference writes it to.
        preferenceCache.remove(key)

        if (MetadataKeys.encryptedKeys.contains(key)) {
            encryptedStorage.lock.lock()
            try {
                CoroutineExtensions.runSync { encryptedStorage.deletePreference(key) }
                if (!encryptedStorage.isInMemory) {
                    encryptedStorage.syncDatabaseFile(encryptedStorage.context)
                }
            } catch (exception: Exception) {
                encryptedStorage.log.error("delete error removing preference:$key, exception=$exception")
                return false
            } finally {
                encryptedStorage.lock.unlock()
            }
        } else {
            repository.lock.lock()
            try {
                CoroutineExtensions.runSync { repository.deleteKeyValue(context, KeyValueEntry(key)) }
                if (!repository.isInMemory) {
                    repository.syncDatabaseFile(context)
                }
            } catch (exception: Exception) {
                repository.log.error("delete error removing key:$key, exception=$exception")
                return false
            } finally {
                repository.lock.unlock()
            }
        }
        return true
    }

    /**
     * Passes straight to `setPreference`, so `encryptedKeys` decides which store the value
     * reaches.
     */
    override fun storeValue(name: String, value: String): Boolean {

        return setPreference(name, value)
    }

    /**
     * The cache is checked first for any key. A cache miss is served by the store `encryptedKeys`
     * picks, and the answer is not put into the cache. An error from the encrypted store is logged
     * and gives null. An empty key outside `encryptedKeys` gives null without a query.
     */
    fun getPreference(key: String): String? {

        val cachedValue = preferenceCache[key]

        if (cachedValue != null) {
            return cachedValue
        }

        var value: String? = null

        if (MetadataKeys.encryptedKeys.contains(key)) {

            encryptedStorage.log.debug("getPreference with key: $key")
            encryptedStorage.lock.lock()
            try {
                // The value is returned from inside `try`; the `finally` still releases the lock
                // first.
                return CoroutineExtensions.runSync { encryptedStorage.getPreference(key) }
            } catch (exception: Exception) {
                encryptedStorage.log.error("getPreference error getting preference with key: $key, " +
                                                   "returned error:$exception")
            } finally {
                encryptedStorage.lock.unlock()
            }
        } else {

            var storedValue: String? = null
            val startTime = System.currentTimeMillis()

            if (key.isEmpty()) {

                repository.log.warning("getValueByKey preferenceKey=$key is empty. Returning null")
            } else {

                // `storedValue` is captured from inside the `runSync` block and read only after
                // that call returns.
                CoroutineExtensions.runSync { storedValue = repository.getKeyValue(context, key) }
                repository.logElapsed("getValueByKey preferenceKey=$key", System.currentTimeMillis() - startTime)
                value = storedValue
            }
        }

        return value
    }

    /**
     * Returns true only when the value reached a store. For encrypted keys the value goes through
     * `KeystoreCipher` (unless the store is in memory) and is stored under the lock. Other keys
     * are cached, encrypted here and stored in the repository. A null value, or an empty value on
     * an in-memory repository, stores nothing and returns false.
     */
    fun setPreference(key: String, value: String?): Boolean {

        var valueToStore = value

        if (MetadataKeys.encryptedKeys.contains(key)) {

            encryptedStorage.log.debug("setPreference set a new preference with key: $key")
            encryptedStorage.lock.lock()
            try {
                val storageContext = encryptedStorage.context

                if (!encryptedStorage.isInMemory) {
                    // `valueToStore` stays the plain value when the store is in memory. A null
                    // from `encrypt` is treated below as a failure.
                    valueToStore = KeystoreCipher.encrypt(storageContext, value, encryptedStorage.keyAlias)
                }

                if (valueToStore == null) {
                    encryptedStorage.log.error("setPreference error setting preference:$key, encryptedValue=null")
                    return false
                }

                val keyValue = KeyValueEntry(key, valueToStore)
                CoroutineExtensions.runSync { encryptedStorage.storePreference(keyValue) }

                if (!encryptedStorage.isInMemory) {
                    encryptedStorage.syncDatabaseFile(encryptedStorage.context)
                }
            } catch (exception: Exception) {
                encryptedStorage.log.error("setPreference error setting preference:$key, exception=$exception")
                return false
            } finally {
                encryptedStorage.lock.unlock()
            }
        } else {

            // The cache is updated before encryption and storage, so a value that fails to store
            // is still returned by later `getPreference` calls from this instance.
            preferenceCache[key] = value

            val startTime = System.currentTimeMillis()
            val encryptionStartTime = System.currentTimeMillis()
            var encryptedValue: String? = null

            // An in-memory repository keeps the plain value, with no encryption.
            if (repository.isInMemory) {

                encryptedValue = valueToStore
            } else {

                repository.log.debug("encryptValue value for key $key")

                if (value != null) {
                    // The stored value holds the IV length, the IV and the cipher text
                    try {
                        val secretKey: SecretKey = EncryptionUtils.getSecretKey(key)
                        // The transformation name is obtained through `EncryptionUtils.decode`,
                        // and the key is specific to the preference key.
                        val cipher = Cipher.getInstance(EncryptionUtils.decode(EncryptionUtils.TRANSFORMATION))
                        // No IV is passed, so the cipher supplies one. It is read back and stored
                        // with the text so the value can later be decrypted.
                        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
                        val iv = cipher.iv
                        val stream = ByteArrayOutputStream()
                        // `write(Int)` keeps only the low byte, so the length prefix is exact for
                        // IVs under 256 bytes. A 12-byte IV gives a first byte of 12, then bytes 1
                        // to 12 hold the IV and the rest the cipher text.
                        stream.write(iv.size)
                        stream.write(iv)
                        stream.write(cipher.doFinal(value.toByteArray()))
                        // `NO_WRAP` keeps the Base64 text on one line before it is stored.
                        encryptedValue = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
                    } catch (exception: NoSuchAlgorithmException) {
                    } catch (exception: NoSuchPaddingException) {
                    } catch (exception: BadPaddingException) {
                    } catch (exception: IllegalBlockSizeException) {
                    } catch (exception: KeyStoreException) {
                    } catch (exception: CertificateException) {
                    } catch (exception: IOException) {
                    } catch (exception: UnrecoverableEntryException) {
                    } catch (exception: KeyException) {
                    }
                }
            }

            // Any exception caught above leaves `encryptedValue` null, so the method returns false
            // without writing, but the cached value set earlier stays.
            if (encryptedValue.isNullOrEmpty()) {

                repository.log.verbose("storeKeyValue key or value are null; took " +
                                               "${System.currentTimeMillis() - encryptionStartTime}")
                return false
            }

            // Only the database write and file sync run under the lock; encryption is done before
            // taking it.
            repository.lock.lock()
            try {
                val keyValue = KeyValueEntry(key, encryptedValue)
                CoroutineExtensions.runSync { repository.storeKeyValue(context, keyValue) }
                if (!repository.isInMemory) {
                    repository.syncDatabaseFile(context)
                }
            } finally {
                repository.lock.unlock()
            }
            repository.logElapsed("storeKeyValue key: $key", System.currentTimeMillis() - startTime)
        }

        return true
    }

    /**
     * The in-memory session id, or null when none has been set.
     */
    override fun getSessionId(): String? {

        return sessionUuid
    }

    override fun setSessionUuid(sessionUuid: String?) {

        // Held in memory only, like the customer names: a new process starts without a session.
        this.sessionUuid = sessionUuid
    }

    /**
     * Identical to `getPreference`, including the cache lookup first.
     */
    override fun readDecryptedValue(key: String): String? {

        return getPreference(key)
    }

    /**
     * Stores the token under "liu" through `containsEntry`, so `getToken` returns it and
     * `containsEntry` can overwrite it.
     */
    override fun storeToken(token: String) {

        containsEntry(token)
    }

    override fun getPendingActionListItems(): List<ActionListItem> = getPendingEntries()

    /**
     * Filters the result of `getDiscoverCards`, which holds at most three active cards, so
     * matching cards beyond those three are never returned.
     */
    override fun getDiscoverCardsByType(type: ActionTarget): List<DiscoverCard> {

        return getDiscoverCards().filter { it.data?.type == type }
    }

    /**
     * Saves the argument as the terms text, which the `icon` property and `getSecret` read back.
     */
    override fun storeSecret(secret: String) {

        CoroutineExtensions.runSync { repository.configHelper.storeTermsAndConditions(secret) }
    }

    /**
     * A suspend call straight into the session DAO, without `runSync`. It always returns true.
     */
    override suspend fun saveDynamicScreenItems(items: List<DynamicScreenItem>): Boolean {

        repository.database.sessionDao().insertSessions(*items.toTypedArray())
        return true
    }

    /**
     * Stored under "dsid", the key `getUserId` checks before falling back to the MSISDN.
     */
    override fun storeUserId(userId: String) {

        setPreference("dsid", userId)
    }

    /**
     * Same as `addEntry`: insert or update a favorite.
     */
    override fun addUserInfoValue(contact: ContactBean): Boolean = addEntry(contact)

    /**
     * Closes both Room databases. The caches stay filled, so reads served from them still work
     * afterwards.
     */
    override fun close() {

        repository.database.close()
        encryptedStorage.database.close()
    }

    /**
     * Never null in practice, because `getStatusDao` returns a placeholder when no customer is
     * stored.
     */
    override fun getCustomerProfile(): ActivationCustomerInfo? = getStatusDao()

    /**
     * A stored empty string counts as present; only null counts as absent.
     */
    override fun hasValue(key: String): Boolean = getPreference(key) != null

    /**
     * Fills a fresh map keyed as the config helper chooses.
     */
    override fun getTranslations(): Map<String, TranslationItem.TranslationLanguages> {

        val translations = HashMap<String, TranslationItem.TranslationLanguages>()
        CoroutineExtensions.runSync { repository.configHelper.getAllTranslations(translations) }
        return translations
    }

    override fun getRecentContacts(): Deque<ContactBean> = getQueue()

    /**
     * A missing campaign becomes a default-constructed `ReferralCampaign` instead of null.
     */
    override suspend fun getReferralCampaign(): ReferralCampaign = loadSnapshot() ?: ReferralCampaign()

    override fun storePickableEntities(type: ConfigDynamicListModule.ListItemType, entities: List<PickableEntity>): Boolean =
            storeEntities(type, entities)

    /**
     * Items whose session token matches the screen id, read through the session DAO.
     */
    override fun getDynamicScreenItems(screenId: String): List<DynamicScreenItem> {

        return CoroutineExtensions.runSync { repository.database.sessionDao().getSessionByToken(screenId) }
    }

    /**
     * Stored as the text "true" or "false" under "pse".
     */
    override fun setPremiumEnable(enable: Boolean): Boolean = setPreference("pse", enable.toString())

    override fun hasSession(key: String): Boolean = hasValue(key)

    /**
     * Drops null entries from `entries`, which reads the repository on every call.
     */
    override fun getActionListItems(): List<ActionListItem> = entries.filterNotNull()

    /**
     * Returns the terms text from the config store, the same value as `icon`.
     */
    override fun getSecret(): String? = icon

    /**
     * No active campaign gives an empty list. Otherwise it returns the invites stored for that
     * campaign's id.
     */
    override fun getInvitesEntries(): List<InvitesEntry> {

        val campaign = CoroutineExtensions.runSync { loadSnapshot() } ?: return emptyList()
        return getInvites(campaign.id)
    }

    /**
     * Delegates to `persistRequest`, which logs a failed store and returns its flag.
     */
    override suspend fun saveAppContent(response: AppContentResponse): Boolean = persistRequest(response)

    /**
     * Stored as "true" or "false" under "ie".
     */
    override fun setIsEnable(enable: Boolean): Boolean = setPreference("ie", enable.toString())

    /**
     * Stored as "true" or "false" under "vfocf".
     */
    override fun setVfOnboardingConfigFetched(value: Boolean): Boolean = setPreference("vfocf", value.toString())

    /**
     * Same as `hasValue`: true when `getPreference` returns anything non-null.
     */
    override fun containsKey(key: String): Boolean = hasValue(key)

    /**
     * Indexes the unfiltered discover card list, unlike `getDiscoverCards`. An index out of range
     * gives an empty list: with two cards, index 5 returns nothing.
     */
    override fun getDiscoverCardsByIndex(index: Int): List<DiscoverCard> {

        val cards = CoroutineExtensions.runSync { repository.configHelper.getDiscoverCards() }
        return listOfNotNull(cards.getOrNull(index))
    }

    /**
     * Read straight from the config helper, like the `dao` property.
     */
    override fun getConfigVersions(): ConfigVersions = repository.configHelper.getConfigVersions()

    /**
     * Same fresh favorites map that `getCacheMap` builds.
     */
    override fun getCachedUserInfoValues(): Map<String, ContactBean> = getCacheMap()

    /**
     * Persists the entity and updates the cached mini-app list through `updateMiniApp`.
     */
    override fun storePickableEntity(entity: PickableEntity) = updateMiniApp(entity)

    /** The stored customer id; until one is stored, the MSISDN the app runs under (the id the request list uses). */
    override fun getUserId(): String? = getPreference("dsid").takeUnless { it.isNullOrEmpty() } ?: getMsisdn()

    /**
     * Taken from the stored customer, or from the placeholder built from an empty MSISDN when none
     * is stored.
     */
    override fun getCustomerProfileName(): String? = getStatusDao().firstName

    /**
     * A missing or non-numeric "bnc" value gives 0.
     */
    override fun getBoughtNumbersCount(): Int = getPreference("bnc")?.toIntOrNull() ?: 0

    /**
     * Same mapping and storing as `saveEntries`.
     */
    override fun saveActionListItems(actions: List<ActionListItem>): Boolean = saveEntries(actions)

    /**
     * Served from `entityCache` when it holds items, otherwise loaded as `getEntities` describes.
     */
    override fun getPickableEntities(type: ConfigDynamicListModule.ListItemType): List<PickableEntity> =
            getEntities(type)

    /**
     * Always returns true, even when the timeout is missing and no expiration is set.
     */
    override fun storeAtLastSyncTime(): Boolean {

        storeCustomerInfoTimestamp()
        return true
    }

    /**
     * Calls `delete` and drops its success flag.
     */
    override fun deleteSession(key: String) {

        delete(key)
    }

    /**
     * Same parsing as `getSwlList`, applied to "mpids": missing or empty gives an empty list,
     * otherwise the text is split on commas.
     */
    override fun getMediaPlacementIds(): List<String> {

        val value = getPreference("mpids")
        return if (value.isNullOrEmpty()) emptyList() else value.split(",")
    }

    /**
     * Writes to the database, then refreshes the cached entry through `updateRecord`.
     */
    override fun saveMiniAppLocalInfo(info: MiniAppLocalInfo) = updateRecord(info)

    /**
     * Never null in practice. When no customer is stored it is the empty MSISDN of the
     * placeholder.
     */
    override fun getCustomerProfilePrimaryMsisdn(): String? = getStatusDao().msisdn

    /**
     * Same as `restoreCache`: stores all types in one call and returns true.
     */
    override fun restoreCachedAccounts(contacts: Map<ContactBean.ContactType, Deque<ContactBean>>): Boolean =
            restoreCache(contacts)

    /**
     * The recent entries of type `COMPANY`.
     */
    override fun getCachedAccessContacts(): Deque<ContactBean> = getPendingQueue()

    /**
     * The at most three active cards filtered by `getTasks`.
     */
    override fun getDiscoverCards(): List<DiscoverCard> = getTasks()

    /**
     * Only the payments table is cleared. Preferences, other tables and every cache stay as they
     * are.
     */
    override fun deleteAll() {

        CoroutineExtensions.runSync { repository.database.paymentDao().clearPayments() }
    }
}
