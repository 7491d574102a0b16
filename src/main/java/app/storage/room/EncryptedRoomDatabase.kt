package app.storage.room

import android.content.Context
import android.util.Base64
import androidx.preference.PreferenceManager
import androidx.room.Room
import app.config.security.LoggingBase
import app.data.recent.KeyValueEntry
import app.security.keystore.KeystoreCipher
import b.f.a.c.e.o.a_2
import com.ixvoza.mpesa.core.storage.room.SensitiveAppDatabase
import net.sqlcipher.database.SupportFactory
import java.security.SecureRandom
import java.util.concurrent.locks.ReentrantLock

class EncryptedRoomDatabase (val appContext: Context, val inMemory: Boolean): LoggingBase() {
    private val prefKey = "encrypted_key"
    private val keySize = 64 // 512 bits
    val lock = ReentrantLock()

    private val dbName = "sensitive_room_database"
    private val passphrase = if (inMemory) "" else KeystoreCipher.getKeyStoreEntryName()

    /**
     * In-memory databases get an empty passphrase, and only the on-disk builder uses the cipher
     * factory.
     */
    private val passphraseBytes = if (inMemory) {
        ByteArray(0)
    } else {
        val existingPassphrase = PreferenceManager.getDefaultSharedPreferences(appContext).getString(
            prefKey, null)?.let {
            Base64.decode(it, Base64.DEFAULT)
        }
        // The stored string is Base64 of Keystore-encrypted text, which itself wraps Base64 of the
        // raw key, so decoding happens twice.
        // Decrypt the pass phrase and then load the database
        val originalPassphrase = existingPassphrase?.let {
            KeystoreCipher.decrypt(
                appContext,
                String(it, Charsets.UTF_8),
                KeystoreCipher.getKeyStoreEntryName())
        }
        if (originalPassphrase != null) {
            Base64.decode(originalPassphrase.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        } else {
            // A new 64-byte random key is stored only encrypted, while this instance uses the raw
            // bytes directly. A database file left without a stored key, or with one the Keystore
            // no longer decrypts, can never be opened again, so it is dropped and created anew
            // with the new key.
            appContext.deleteDatabase(dbName)
            val passphraseGeneration = ByteArray(keySize)
            SecureRandom().nextBytes(passphraseGeneration)
            val encryptedPassphrase =
                KeystoreCipher.encrypt(
                    appContext,
                    Base64.encodeToString(passphraseGeneration, Base64.NO_WRAP),
                    KeystoreCipher.getKeyStoreEntryName())
            // When the new key cannot be stored, an old stored key that no longer decrypts is
            // removed, so the next start makes a new key again.
            encryptedPassphrase?.let {
                // Save the encrypted pass phrase securely in the shared preferences
                val spEditor = PreferenceManager.getDefaultSharedPreferences(appContext).edit()
                // NO_WRAP keeps line breaks out of the stored value, and the DEFAULT decode still
                // accepts it.
                spEditor.putString(
                    prefKey,
                    Base64.encodeToString(it.toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
                spEditor.apply()
            } ?: PreferenceManager.getDefaultSharedPreferences(appContext).edit().remove(prefKey).apply()
            passphraseGeneration
        }
    }

    /**
     * This must be declared before database, or its initializer would reset the flag after the run
     * block sets it.
     */
    private var isNewDatabase = false

    val supportFactory = SupportFactory(passphraseBytes)

    val database = run {
        log.error("init")
        // This check must run before anything opens the database, since opening creates the file.
        if(!appContext.getDatabasePath(dbName).exists()){
            log.error("database does not exists")
            isNewDatabase = true
        }
        if (inMemory) {
            Room.inMemoryDatabaseBuilder(appContext, SensitiveAppDatabase::class.java).build()
        } else {
            Room.databaseBuilder(
                appContext,
                SensitiveAppDatabase::class.java,
                dbName)
                .openHelperFactory(supportFactory)
                .build()
        }
    }

    val context: Context
        get() = appContext
    val isInMemory: Boolean
        get() = inMemory
    val databaseName: String
        get() = dbName
    /**
     * Alias of the Keystore key that encrypts the stored values.
     */
    val keyAlias: String
        get() = KeystoreCipher.getKeyStoreEntryName()
    val encryptionKey: String
        get() = keyAlias
    var needsSync = false

    /**
     * Writes the write-ahead log back into the database file, so the file on disk holds every
     * committed row.
     */
    fun syncDatabaseFile(context: Context) {
        log.verbose("syncDatabaseFile ${context.getDatabasePath(dbName)}")
        database.openHelper.writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close()
    }

    suspend fun getPreference(key: String): String? = GetPreferenceTask(this, key).run()

    suspend fun storePreference(entry: KeyValueEntry) = setPreference(this, entry)

    suspend fun deletePreference(key: String) = removePreference(this, key)

    fun attachDatabase(context: Context) {
        a_2.openDatabase(context, database)
    }
}
