package app.storage

import android.util.Base64
import androidx.preference.PreferenceManager
import app.bundle.action.ContactBean
import app.security.keystore.KeystoreCipher
import app.storage.room.EncryptedRoomDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.HostKeyStore
import java.security.KeyStore
import java.util.ArrayDeque

/**
 * The app's storage as the app builds it (both databases on disk): a setting, an encrypted setting and a
 * recent contact are read back by a fresh storage object, so they come from the databases.
 */
@RunWith(RobolectricTestRunner::class)
class HybridStorageManagerTest {

    @Test
    fun settingsEncryptedSettingsAndRecentContactsAreStoredInTheDatabases() {
        HostKeyStore.install()
        val app = RuntimeEnvironment.getApplication()
        val storage = HybridStorageManager(app, false)
        storage.setPreference("iftr", "false")
        storage.setPreference("ms", "255700000001")
        val contact = ContactBean("Juma", "255700000002", false)
        storage.restoreCache(mapOf(ContactBean.ContactType.CONTACT to ArrayDeque(listOf(contact))))

        val reopened = HybridStorageManager(app, false)
        assertEquals("false", reopened.getPreference("iftr"))
        assertEquals("255700000001", reopened.getPreference("ms"))
        assertEquals("255700000002", reopened.getRecentContacts().single().msisdn)
        // the encrypted setting is not kept in plain text
        assertNotEquals("255700000001", EncryptedRoomDatabase(app, false).database.walletDao().let {
            kotlinx.coroutines.runBlocking { it.getWalletById("ms")?.value }
        })
    }

    @Test
    fun aDatabaseKeyTheKeystoreNoLongerDecryptsIsReplacedByOneItDoes() {
        HostKeyStore.install()
        val app = RuntimeEnvironment.getApplication()
        val first = EncryptedRoomDatabase(app, false)
        // the keystore loses its key, as on a phone restored from a backup; the stored database key stays
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.deleteEntry(first.keyAlias)

        val reopened = EncryptedRoomDatabase(app, false)
        val stored = PreferenceManager.getDefaultSharedPreferences(app).getString("encrypted_key", null)
        assertNotNull(KeystoreCipher.decrypt(app, String(Base64.decode(stored, Base64.DEFAULT), Charsets.UTF_8), reopened.keyAlias))
    }
}
