package app.storage.room

import android.content.Context
import android.net.Uri
import android.util.Base64
import app.bundle.action.ActionListItem
import app.bundle.action.ActionTarget
import app.bundle.action.ContactBean
import app.bundle.action.ContactBean.ContactType
import app.bundle.action.InvitesEntry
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

class RoomDatabaseHelper(context: Context, val inMemory: Boolean) : LoggingBase() {

    val database: AppDatabase
    /**
     * In-memory databases are built without this factory, so the passphrase only matters for the
     * on-disk database.
     */
    val passphrase : ByteArray = if (!inMemory) EncryptionUtils.reveal(EncryptionUtils.getDbStaticKey()) else ByteArray(0)
    val supportFactory: SupportFactory = SupportFactory(passphrase)
    val dao: ConfigDatabaseHelper
    val lock = ReentrantLock()
    var databaseMissing = false

    init {
        log.verbose("init")
        // Checked before the builder runs, so the flag reflects whether the file existed at
        // startup.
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

            // Room copies a prepackaged database only when it creates the database file, so an
            // existing file is kept.
            if (useShippable) {
                builder.createFromAsset("databases/shippable.db")
            }
            builder.build()
        } else {
            Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
                .build()

        }
        dao = ConfigDatabaseHelper(database)
    }

    /**
     * A null result from the blocking call becomes an empty list.
     */
    fun getAllCustomActions(): List<ActionListItem> = CoroutineExtensions.runBlockingOrNull { dao.getCustomActions() } ?: emptyList()

    fun getRecentContactsByType(type: ContactType): Deque<ContactBean> {
        val beans = ArrayDeque<ContactBean>()
        val startTime = System.currentTimeMillis()
        logStart("getRecentContactsByType getting recent contacts of type $type")
        val recentContacts = CoroutineExtensions.runBlockingOrNull {
            // The type name is passed as the stored item type string; any other type yields an
            // empty deque.
            when (type) {
                ContactType.COMPANY -> database.settingDao().getSettingsByGroup(ContactType.COMPANY.name)
                ContactType.CONTACT -> database.settingDao().getSettings(ContactType.CONTACT.name)
                else -> ArrayList<RecentContact>()
            }
        } ?: emptyList()
        // The deque keeps the order the DAO returns.
        for (recent in recentContacts) {
            val contact = ContactBean(recent.uuid)
            contact.label = recent.label
            contact.setMsisdn(recent.msisdn)
            contact.photoContactId = recent.photoContactId
            contact.businessName = recent.iconUrl
            contact.contactType = ContactType.fromValue(recent.itemType)
            contact.shortCode = recent.shortCode
            contact.billReference = recent.billReference
            // A missing business type defaults to "Business".
            contact.businessType = recent.businessType ?: "Business"
            contact.timestamp = recent.lastTimeUsed
            beans.add(contact)
        }
        val elapsedTime = System.currentTimeMillis() - startTime
        logElapsed("getRecentContactsByType ${beans.size} recent contacts has been returned", elapsedTime)
        return beans
    }

    fun logElapsed(log: String, elapsed: Long) {
        this@RoomDatabaseHelper.log.debug("$log took $elapsed ms")
    }
    fun logStart(str: String) {
         this@RoomDatabaseHelper.log.debug("$str starting now")
    }

    /**
     * Mutates the list in place. Only dynamic screen and mini-app actions are checked; other
     * targets are never replaced.
     */
    suspend fun replaceInvalidCustomActions(customActions: ArrayList<ActionListItem>) {
        val invalidCustomActionsIndexes = ArrayList<Int>()
        customActions.forEachIndexed { index, customAction ->
            val actionTarget = customAction.data?.type
            when (actionTarget) {
                ActionTarget.DYNAMIC_SCREEN -> {
                    // A dynamic screen action with no event id is invalid without a lookup.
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
                ActionTarget.MINI_APP -> {
                    // the mini-app service id is read from the deep link of the action
                    val stringUri = customAction.data?.uri.orEmpty()
                    DeepLinkRouter.log.verbose("getMiniAppId Uri: $stringUri")
                    val miniAppServiceId = try {
                        val uri = Uri.parse(stringUri)
                        // Only links with the app's own scheme and host give a service id. Other
                        // links and parse failures give null, which marks the action invalid.
                        if (uri.scheme == DeepLinkRouter.SCHEME && uri.host == DeepLinkRouter.HOST) {
                            uri.getQueryParameter(DeepLinkRouter.SERVICE_ID_PARAMETER)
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
        if (invalidCustomActionsIndexes.isEmpty()) {
            log.verbose("All custom actions are valid")
            return
        }
        // The config list is read only when something needs replacing, and it must have an entry
        // at every invalid index.
        val configCustomActions = this.getAllCustomActions()
        invalidCustomActionsIndexes.forEach { index ->
            log.verbose("Replacing custom action at position $index")
            // By default the config action at the same index is used. Example: current [A, X, C]
            // with X an invalid dynamic screen action, and config [A, C, D] with D a dynamic
            // screen action. Config C is already in use, so X becomes D.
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
        // Afterwards the table holds exactly the given invites; an empty list just clears it.
        // Failures propagate, and true is returned only when both calls finish.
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
                    val iv = ByteArray(stream.read())
                    stream.read(iv)
                    val cipherText = ByteArray(stream.available())
                    stream.read(cipherText)
                    val cipher = Cipher.getInstance(EncryptionUtils.revealToString(EncryptionUtils.CIPHER_TRANSFORMATION))
                    // 128 is the GCM authentication tag length in bits.
                    cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, iv))
                    String(cipher.doFinal(cipherText))
                } catch (e: Exception) {
                    // A wrong key or altered data fails the tag check as a BadPaddingException and
                    // gives null. Exceptions not listed here, such as malformed Base64, are
                    // rethrown.
                    when (e) {
                        is NoSuchAlgorithmException, is NoSuchPaddingException, is BadPaddingException,
                        is IllegalBlockSizeException, is KeyStoreException, is CertificateException,
                        is IOException, is UnrecoverableEntryException, is KeyException,
                        is InvalidAlgorithmParameterException -> null
                        else -> throw e
                    }
                }
            } else {
                // In-memory mode stores values in plain form, so the input is returned unchanged.
                encrypted
            }
        }
    }

    fun attachInspector(context: Context) {
        AppLogger.attachInspector(context, database)
    }
}
