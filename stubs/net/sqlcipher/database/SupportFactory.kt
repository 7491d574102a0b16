// Stand-in for SQLCipher's Room open-helper factory (net.zetetic android-database-sqlcipher). That
// library is a native Android library, which cannot load in this build's host (Robolectric on the
// JVM), so the databases open through the platform SQLite instead: they are NOT encrypted here, and
// the passphrase the app hands over is not used.
package net.sqlcipher.database

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

class SupportFactory(@Suppress("unused") private val passphrase: ByteArray?) : SupportSQLiteOpenHelper.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
        FrameworkSQLiteOpenHelperFactory().create(configuration)
}
