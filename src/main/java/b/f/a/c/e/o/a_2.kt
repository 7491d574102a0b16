package b.f.a.c.e.o

import android.content.Context
import android.util.Pair
import androidx.room.RoomDatabase
import app.config.CommonUtils
import app.config.PerfManager
import app.device.sim.offnet.storage.util.OffNetSimUtils
import app.fraud.ActivationSupport
import app.util2.RelevantSimInfo
import java.text.DecimalFormat

/**
 * The app's merged helper class under its shrunk name (b.f.a.c.e.o.a_2): the shrinker merged small
 * app helpers into it, and the callers still reach them here. Each member does the work of one
 * helper or forwards to where that work lives in the tree.
 */
@Suppress("ClassName")
object a_2 {

    /**
     * True when the user is an off-net (OTT) user, that is one who went through the off-net
     * activation: its state is kept under "otts" and is absent, or NONE, for on-net users.
     */
    @JvmStatic
    fun isOffNetUser(): Boolean {
        val state = PerfManager.getInstance()?.sessionConfig?.getStoredValue("otts")
        return !state.isNullOrEmpty() && state != ActivationSupport.UserState.NONE.name
    }

    /** The details of the off-net SIM in the device, or null when there is none. */
    @JvmStatic
    fun findOffNetSim(context: Context): RelevantSimInfo? = OffNetSimUtils.findOffNetSim(context)

    /** True when the database file [databaseName] exists in the app's database folder. */
    @JvmStatic
    fun databaseExists(context: Context, databaseName: String): Boolean = context.getDatabasePath(databaseName).exists()

    /**
     * Attaches the app to [database]: opens its connection, which creates the database file when it
     * is missing (so [databaseExists] then finds it) and runs any pending migration.
     */
    @JvmStatic
    fun openDatabase(context: Context, database: RoomDatabase) {
        database.openHelper.writableDatabase
    }

    /**
     * [defaultValue] with each placeholder name (such as "$AMOUNT") replaced by its value from
     * [placeholders]; a placeholder without a value becomes empty. Longer names go first, so
     * "$AMOUNT_X" is not cut short by "$AMOUNT".
     */
    @JvmStatic
    fun fillPlaceholders(defaultValue: String?, placeholders: Map<String, String?>?, context: Context): String? {
        if (defaultValue.isNullOrEmpty() || placeholders.isNullOrEmpty()) return defaultValue
        var result: String = defaultValue
        placeholders.keys.filter { it.isNotEmpty() }.sortedByDescending { it.length }.forEach { name ->
            result = result.replace(name, placeholders[name].orEmpty())
        }
        return result
    }

    /** The amount format of [currency] (the app's default fraction digits when null) and its fraction digits. */
    @JvmStatic
    fun amountFormat(currency: String?): Pair<DecimalFormat, Int> {
        val format = CommonUtils.getAmountFormat(currency)
        return Pair(format, format.maximumFractionDigits)
    }

    /** The two strings joined, as Java's string concatenation joins them ("null" for a null). */
    @JvmStatic
    fun concat(first: String?, second: String?): String = first + second
}
