package app.data.migrations

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Upgrading the stored businesses keeps every saved business while the table gets its new id column. */
@RunWith(RobolectricTestRunner::class)
class MigrationsTest {

    @Test
    fun businessesSurviveTheRebuildOfTheirTable() {
        val version2 = object : SupportSQLiteOpenHelper.Callback(2) {
            override fun onCreate(db: SupportSQLiteDatabase) =
                db.execSQL("CREATE TABLE Businesses(shortcode TEXT NOT NULL PRIMARY KEY, name TEXT, urlIcon TEXT, categoryId TEXT, amount TEXT)")
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        val sqlite = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication()).callback(version2).build()
        ).writableDatabase
        sqlite.execSQL("INSERT INTO Businesses VALUES ('123456', 'Water', NULL, 'utilities', '500')")
        sqlite.execSQL("INSERT INTO Businesses VALUES ('654321', 'Power', NULL, 'utilities', NULL)")

        Migrations.ALL_MIGRATIONS.first { it.startVersion == 2 }.migrate(sqlite)

        sqlite.query("SELECT id, shortcode, name, amount FROM Businesses ORDER BY id").use { rows ->
            assertEquals(2, rows.count)
            rows.moveToFirst()
            assertEquals(listOf("1", "123456", "Water", "500"), (0..3).map { rows.getString(it) })
            rows.moveToNext()
            assertEquals("654321", rows.getString(1))
        }
    }
}
