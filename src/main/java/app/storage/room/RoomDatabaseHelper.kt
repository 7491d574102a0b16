/*
 * Opens the app's Room database: a file named room_database encrypted through SQLCipher with a
 * passphrase from EncryptionUtils, or a plain in-memory database when inMemory is set. The open
 * database goes into a ConfigDatabaseHelper that shares it. Most public methods hand this helper
 * to a task or coroutine class, or call a DAO on database directly. The few non-suspending reads
 * block through runBlockingOrNull and fall back to empty results. The class also checks custom
 * actions against stored dynamic screens and mini-apps, swapping invalid ones for config actions,
 * and decrypts Base64 values sealed with a GCM cipher.
 */
package app.storage.room

import android.content.Context
import android.net.Uri
import android.util.Base64
import app.bundle.action.ActionListItem
import app.bundle.action.ActionTarget
import app.bundle.action.ContactBean
import app.bundle.action.ContactBean.ContactType
import app.bundle.action.InvitesEntry
import app.bundle.action.MiniAppLocalInfo
import app.bundle.action.RequestMoney
import app.calllog.GenericCallLog
import app.data.recent.ActivationCustomerInfo
import app.data.recent.CustomActionListItem
import app.data.recent.FavoriteContact
import app.data.recent.KeyValueEntry
import app.data.recent.TransactionReminderAlarm
import app.miniapp.model2.MiniApp
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.config.security.AppLogger
import app.config.security.LoggingBase
import app.mpesa.ui.DeepLinkRouter
import app.ui.util.CoroutineExtensions
import app.data.recent.RecentContact
import app.data.migrations.Migrations
import com.ixvoza.mpesa.core.storage.room.AppDatabase
import com.calmetra.security.utils.EncryptionUtils
import androidx.room.Room
import net.sqlcipher.database.SupportFactory
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import java.util.ArrayDeque
import java.util.Deque
import java.util.concurrent.locks.ReentrantLock
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec

/**
 * Construction does all opening work in init, so database and dao are ready once the constructor
 * returns; properties declared after init are assigned only after it has run.
 */
class RoomDatabaseHelper(context: Context, val inMemory: Boolean) : LoggingBase() {

    val database: AppDatabase
    /**
     * Initialised before init, so the SQLCipher factory below already holds the key when the disk
     * builder needs it; in-memory mode gets an empty array, and its factory is never handed to a
     * builder.
     */
    val passphrase : ByteArray = if (!inMemory) EncryptionUtils.reveal(EncryptionUtils.getDbStaticKey()) else ByteArray(0)
    val supportFactory: SupportFactory = SupportFactory(passphrase)
    val dao: ConfigDatabaseHelper
    val lock = ReentrantLock()
    /**
     * Records only whether the file was absent when this instance was constructed; nothing here
     * sets it back to false.
     */
    var databaseMissing = false

    init {
        log.verbose("init")
        // Uses the literal name because databaseName, declared further down, has not been assigned
        // yet while init runs.
        val databasePath: File = context.getDatabasePath("room_database")
        databasePath.let {
            if (!it.exists()) {
                log.verbose("database does not exists")
                databaseMissing = true
            }
        }
        database = if (!inMemory) {
            val builder = Room.databaseBuilder(context, AppDatabase::class.java, "room_database")
                .openHelperFactory(supportFactory)
                .addMigrations(*Migrations.ALL_MIGRATIONS.toTypedArray())

            // a bundled database in the assets is used as the initial content
            val useShippable = (context.assets.list("databases")?.isNotEmpty() == true)
            log.verbose("useShippable=$useShippable")

            // Any entry at all under assets/databases turns this on, yet the asset path is always
            // databases/shippable.db; Room copies a prepackaged asset only when no database file
            // exists yet.
            if (useShippable) {
                builder.createFromAsset("databases/shippable.db")
            }
            builder.build()
        } else {
            // Has no passphrase, migrations or asset, and its contents last only as long as this
            // database object.
            Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
                .build()

        }
        // Must come after database is assigned, since the ConfigDatabaseHelper is built on that
        // same instance.
        dao = ConfigDatabaseHelper(database)
    }

    /**
     * Blocks the calling thread until the DAO returns; a null from runBlockingOrNull is turned
     * into an empty list, so callers never receive null.
     */
    fun getAllCustomActions(): List<ActionListItem> = CoroutineExtensions.runBlockingOrNull { dao.getCustomActions() } ?: emptyList()

    /**
     * Only COMPANY (read by settings group) and CONTACT (read by setting name) hit the database;
     * any other type returns an empty deque, and rows keep their query order because each bean is
     * added to the tail.
     */
    fun getRecentContactsByType(type: ContactType): Deque<ContactBean> {
        val beans = ArrayDeque<ContactBean>()
        val startTime = System.currentTimeMillis()
        logStart("getRecentContactsByType getting recent contacts of type $type")
        val recentContacts = CoroutineExtensions.runBlockingOrNull {
            when (type) {
                ContactType.COMPANY -> database.settingDao().getSettingsByGroup(ContactType.COMPANY.name)
                ContactType.CONTACT -> database.settingDao().getSettings(ContactType.CONTACT.name)
                else -> ArrayList<RecentContact>()
            }
        } ?: emptyList()
        for (recent in recentContacts) {
            val contact = ContactBean(recent.uuid)
            contact.label = recent.label
            contact.msisdn = recent.msisdn
            contact.photoContactId = recent.photoContactId
            contact.businessName = recent.iconUrl
            contact.contactType = ContactType.from(recent.itemType)
            contact.shortCode = recent.shortCode
            contact.billReference = recent.billReference
            // Rows with no stored business type are labelled "Business" instead of null.
            contact.businessType = recent.businessType ?: "Business"
            contact.timestamp = recent.lastTimeUsed
            beans.add(contact)
        }
        val elapsedTime = System.currentTimeMillis() - startTime
        logElapsed("getRecentContactsByType ${beans.size} recent contacts has been returned", elapsedTime)
        return beans
    }

    /**
     * Returns the same ConfigDatabaseHelper object created in init, not a new one.
     */
    val configHelper: ConfigDatabaseHelper
        get() = dao
    val isInMemory: Boolean
        get() = inMemory
    val databaseName = "room_database"
    var needsSync = false

    /**
     * Writes the write-ahead log back into the database file, so the file on disk holds every
     * committed row.
     */
    fun syncDatabaseFile(context: Context) {
        log.verbose("syncDatabaseFile ${context.getDatabasePath(databaseName)}")
        database.openHelper.writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close()
    }

    /**
     * Forwards to the companion version, which needs the instance only to know inMemory and to
     * log.
     */
    fun decryptValue(context: Context, key: String, encrypted: String): String? = decryptValue(this, context, key, encrypted)

    fun getContacts(type: ContactType): Deque<ContactBean> = getRecentContactsByType(type)

    fun getEntries(): List<ActionListItem> = getAllCustomActions()

    /**
     * Fills the caller's map rather than returning a new one.
     */
    suspend fun loadAllKeyValues(context: Context, values: HashMap<String, String?>) = GetAllKeyValuesTask(this, values, context).run()

    suspend fun getKeyValue(context: Context, key: String): String? = valueByKeyFetch(key, context)

    /**
     * A null value is stored as an empty string, so a later read gives "" rather than null for
     * that key.
     */
    suspend fun storeKeyValue(context: Context, keyValue: KeyValueEntry) = StoreKeyValueTask(keyValue, this, context, keyValue.key, keyValue.value.orEmpty()).run()

    suspend fun deleteKeyValue(context: Context, keyValue: KeyValueEntry) = DeleteKeyTask(keyValue, this, keyValue.key, context).run()

    suspend fun storeCustomerInfo(customerInfo: ActivationCustomerInfo) = database.tokenDao().insertTokens(customerInfo)

    suspend fun deleteAllFavorites() = DeleteAllFavoritesTask(this).run()

    suspend fun deleteFavorite(favoriteId: String) = DeleteFavoriteTask(this, favoriteId).run()

    suspend fun addOrUpdateFavorite(favorite: ContactBean) = favoriteUpdate(favorite)

    suspend fun loadFavorites(favorites: HashMap<String, ContactBean>) = FavoritesLoadCoroutine(this, favorites).load()

    /**
     * The task writes its result into the ObjectRef; if it never sets element, the method returns
     * null.
     */
    suspend fun updateFavoriteStatus(favoriteId: String, status: Int): FavoriteContact? {
        val favorite = Ref.ObjectRef<FavoriteContact>()
        UpdateFavoriteStatusTask(favorite, this, favoriteId, status).run()
        return favorite.element
    }

    suspend fun storeRecentContacts(contacts: Map<ContactType, Deque<ContactBean>>) = StoreRecentContactsTask(this, contacts).run()

    suspend fun deleteRecentContacts() = DeleteRecentContactsTask(this).run()

    suspend fun getExternalBundles(recipient: String, nameKey: String?) = getExternalBundlePlans(recipient, this, false, nameKey)

    /**
     * These four lookups narrow step by step, from recipient to bundle name, network name and
     * frequency, each passing true and a fresh empty collection to its task.
     */
    suspend fun getBundlesByRecipient(recipient: String) = GetBundleNamesTask(recipient, this, true, emptyList()).run()

    suspend fun getBundlesByName(recipient: String, bundleName: String) = GetBundleNetworkNamesTask(recipient, this, true, bundleName, ArrayList()).run()

    suspend fun getBundlesByNetwork(recipient: String, bundleName: String, networkName: String) = GetBundleFrequencyNamesTask(recipient, this, true, bundleName, networkName, ArrayList()).run()

    suspend fun getBundlesByFrequency(recipient: String, bundleName: String, networkName: String, frequency: String) = GetBundlePlansTask(recipient, this, true, bundleName, networkName, frequency, ArrayList()).run()

    suspend fun storeRequestMoneyRequests(requests: List<RequestMoney>) = StoreRequestMoneyRequestsTask(this, requests).run()

    suspend fun loadRequestMoneyRequests(requests: ArrayList<RequestMoney>) = requestMoneyFetch(requests)

    suspend fun getTransactionReminderAlarms(): List<TransactionReminderAlarm> = transactionReminderFetch()

    suspend fun getReferralCampaignInvites(campaignId: String): List<InvitesEntry> = referralInvitesFetch(campaignId, emptyList())

    suspend fun storeCustomizedMenus(menus: ArrayList<CustomActionListItem>) = StoreCustomizedMenusTask(menus, this, emptyList()).run()

    suspend fun getCallLogsSince(timestamp: Long): List<GenericCallLog> = getCallLogsCoroutine(timestamp)

    suspend fun storeSdkCallLogs(callLogs: List<GenericCallLog>, forceUpdate: Boolean) = StoreSdkCallLogsTask(this, callLogs, forceUpdate).run()

    suspend fun deleteGenericCallLogs(callLogs: List<GenericCallLog>) = DeleteGenericCallLogsTask(this, callLogs).run()

    suspend fun storeDaldeNix(entities: List<PickableEntity?>, daldeNix: ArrayList<MiniApp>) = StoreDaldeNixTask(this, entities, daldeNix).run()

    /**
     * A fresh ObjectRef is passed each call so no result is shared between loads.
     */
    suspend fun getDaldeNix(): List<MiniApp> = DaldeNixLoadCoroutine(this, Ref.ObjectRef()).load()

    suspend fun updateMiniApp(miniApp: PickableEntity) = UpdateMiniAppTask(this, miniApp).run()

    suspend fun getMiniAppLocalInfo(miniAppId: String): MiniAppLocalInfo? = MiniAppInfoCoroutine(this, miniAppId).load()

    suspend fun updateMiniAppLocalInfo(localInfo: MiniAppLocalInfo) = UpdateMiniAppLocalInfoTask(this, localInfo).run()

    /**
     * Not suspending: the continuation object is built and invoked at once through its invoke
     * operator.
     */
    fun loadBusinessCategories(context: Context, categories: ArrayList<PickableEntity>) = BusinessCategoriesContinuation(this, categories, context)()

    /**
     * Empties every table of room_database; Room refuses this on the main thread, so it runs on
     * the IO dispatcher.
     */
    suspend fun clearAllTables() = withContext(Dispatchers.IO) { database.clearAllTables() }

    /**
     * The log parameter shadows the inherited log property, hence the explicit
     * this@RoomDatabaseHelper qualifier.
     */
    fun logElapsed(log: String, elapsed: Long) {
        this@RoomDatabaseHelper.log.debug("$log took $elapsed ms")
    }
    fun logStart(str: String) {
         this@RoomDatabaseHelper.log.debug("$str starting now")
    }

    /**
     * Runs two passes over the caller's list, which is changed in place. The first pass records
     * the index of each invalid entry. A DYNAMIC_SCREEN action is invalid when its eventId is null
     * or no session matches it. A DEEP_LINK action is invalid when its uri gives no mini-app id or
     * no mini-app row has that id. Actions of any other type are kept. The second pass swaps each
     * invalid entry for a config action, so the config list must be at least as long as the
     * largest invalid index.
     */
    suspend fun replaceInvalidCustomActions(customActions: ArrayList<ActionListItem>) {
        val invalidCustomActionsIndexes = ArrayList<Int>()
        customActions.forEachIndexed { index, customAction ->
            val actionTarget = customAction.data?.type
            when (actionTarget) {
                ActionTarget.DYNAMIC_SCREEN -> {
                    if (customAction.data?.eventId != null) {
                        val eventId = customAction.data?.eventId.orEmpty()
                        val dynamicScreens = database.sessionDao().getSessionByToken(eventId)
                        if (dynamicScreens.isEmpty()) {
                            log.error("Custom action for dynamic screen with id=${customAction.data?.eventId} is not valid")
                            invalidCustomActionsIndexes.add(index)
                        }
                    } else {
                        invalidCustomActionsIndexes.add(index)
                    }
                }
                ActionTarget.DEEP_LINK -> {
                    // the mini-app service id is read from the deep link of the action
                    val stringUri = customAction.data?.uri.orEmpty()
                    DeepLinkRouter.log.verbose("getMiniAppId Uri: $stringUri")
                    val miniAppServiceId = try {
                        val uri = Uri.parse(stringUri)
                        if (uri.scheme == DeepLinkRouter.SCHEME && uri.host == DeepLinkRouter.MINI_APP_HOST) {
                            uri.getQueryParameter(DeepLinkRouter.PARAM_ID)
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        DeepLinkRouter.log.error("error processing string Uri: $stringUri Exception: $e")
                        null
                    }
                    if (miniAppServiceId != null) {
                        val daldeNix = database.categoryDao().getDaldeNixByServiceId(miniAppServiceId)
                        if (daldeNix.isEmpty()) {
                            log.error("Custom action for mini-app with service id=$miniAppServiceId is not valid")
                            invalidCustomActionsIndexes.add(index)
                        }
                    } else {
                        invalidCustomActionsIndexes.add(index)
                    }
                }
                else -> {}
            }
        }
        // Returning here avoids the blocking load of the config actions when nothing needs
        // replacing.
        if (invalidCustomActionsIndexes.isEmpty()) {
            log.verbose("All custom actions are valid")
            return
        }
        val configCustomActions = this.getAllCustomActions()
        // Replacements go in list order and are written straight into customActions, so later
        // contains checks see earlier swaps and two slots cannot take the same unused dynamic
        // screen action.
        invalidCustomActionsIndexes.forEach { index ->
            log.verbose("Replacing custom action at position $index")
            var position = index
            val invalidCustomAction = customActions[position]
            // when the config action at this position is already in use, a dynamic screen
            // action takes the first config dynamic screen action that is not in use yet
            if (customActions.contains(configCustomActions[index])) {
                if (invalidCustomAction.data?.type == ActionTarget.DYNAMIC_SCREEN) {
                    val unusedPosition = configCustomActions.indexOfFirst { customAction ->
                        customAction.data?.type == ActionTarget.DYNAMIC_SCREEN && !customActions.contains(customAction)
                    }
                    if (unusedPosition >= 0) {
                        position = unusedPosition
                    }
                }
            }
            customActions[index] = configCustomActions[position]
        }
    }

    suspend fun storeReferralCampaignInvites(invites: List<InvitesEntry>): Boolean {
        val startTime = System.currentTimeMillis()
        logStart("storeReferralCampaignInvites storing ${invites.size} invites")
        // Deletes before inserting, so the table ends up holding exactly the given invites; the
        // method returns true whenever neither DAO call throws.
        database.accountDao().deleteAllAccounts()
        database.accountDao().insertAccountLinks(*invites.toTypedArray())
        val elapsedTime = System.currentTimeMillis() - startTime
        logElapsed("storeReferralCampaignInvites stored successfully", elapsedTime)
        return true
    }

    companion object {
        @JvmStatic
        fun decryptValue(roomDatabaseHelper: RoomDatabaseHelper, context: Context, key: String, encrypted: String): String? {
            return if (!roomDatabaseHelper.inMemory) {
                roomDatabaseHelper.log.verbose("get and decrypt value for key $key")
                try {
                    val secretKey = EncryptionUtils.getSecretKey(key)
                    // payload: IV length, IV, cipher text
                    val stream = ByteArrayInputStream(Base64.decode(encrypted, Base64.NO_WRAP))
                    // An empty payload makes read return -1, so the array size is negative and
                    // NegativeArraySizeException is thrown; it is not in the caught list, so it
                    // reaches the caller.
                    val iv = ByteArray(stream.read())
                    stream.read(iv)
                    val cipherText = ByteArray(stream.available())
                    stream.read(cipherText)
                    val cipher = Cipher.getInstance(EncryptionUtils.revealToString(EncryptionUtils.CIPHER_TRANSFORMATION))
                    cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, iv))
                    // Bytes are turned into text with the platform default charset.
                    String(cipher.doFinal(cipherText))
                } catch (e: Exception) {
                    // Only the listed crypto, key store and IO failures become null; anything
                    // else, such as bad Base64 input, is rethrown.
                    when (e) {
                        is NoSuchAlgorithmException, is NoSuchPaddingException, is BadPaddingException,
                        is IllegalBlockSizeException, is KeyStoreException, is CertificateException,
                        is IOException, is UnrecoverableEntryException, is KeyException,
                        is InvalidAlgorithmParameterException -> null
                        else -> throw e
                    }
                }
            } else {
                encrypted
            }
        }
    }

    fun attachInspector(context: Context) {
        b.f.a.c.e.o.a_2.openDatabase(context, database)
    }
}
