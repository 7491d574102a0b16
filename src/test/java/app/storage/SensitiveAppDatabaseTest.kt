package app.storage

import androidx.room.Room
import app.data.recent.KeyValueEntry
import com.ixvoza.mpesa.core.storage.room.SensitiveAppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The sensitive preferences store: values written under a key are read back, replaced and removed. */
@RunWith(RobolectricTestRunner::class)
class SensitiveAppDatabaseTest {
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SensitiveAppDatabase::class.java).build()

    @After
    fun close() = database.close()

    @Test
    fun preferencesAreStoredReplacedAndDeletedByKey() = runBlocking {
        val dao = database.walletDao()
        dao.insertWallets(KeyValueEntry("msisdn", "255700000001"), KeyValueEntry("language", "en"))
        dao.insertWallets(KeyValueEntry("language", "sw"))

        assertEquals("sw", dao.getWalletById("language")?.value)
        assertEquals(2, dao.getAllWallets().size)

        dao.deleteWallet(KeyValueEntry("msisdn"))
        assertNull(dao.getWalletById("msisdn"))
        assertEquals(listOf("language"), dao.getAllWallets().map { it.key })
    }

    @Test
    fun aStoredLiteralNullCountsAsNoValue() {
        assertFalse(KeyValueEntry("token", "null").hasValue())
        assertFalse(KeyValueEntry("token", "").hasValue())
        assertTrue(KeyValueEntry("token", "abc").hasValue())
    }
}
