/*
 * Room converter for bundle columns: two enum fields stored by constant name and a BundleUsage
 * stored as Gson JSON. The enum parsers scan the constants for an exact name match and return null
 * when none matches.
 */
package app.storage.room.converters

import androidx.room.TypeConverter
import app.bundle.action.BundleItem
import app.bundle.action.BundleUsage
import app.config.security.LoggingBase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SubBundleConverter : LoggingBase() {
    private val gson = Gson()

    @TypeConverter
    fun parseStatus(status: String?): BundleItem.BundleKind? {
        var statusEnum: Enum<*>? = null
        // Names compare case-sensitively, so a lowercase copy of a constant name maps to null.
        for (I in BundleItem.BundleKind::class.java.enumConstants ?: emptyArray()) {
            if (I.name == status) {
                statusEnum = I
                break
            }
        }
        return statusEnum as BundleItem.BundleKind?
    }

    @TypeConverter
    fun parseMode(mode: String?): BundleItem.RecipientType? {
        var modeEnum: Enum<*>? = null
        for (I in BundleItem.RecipientType::class.java.enumConstants ?: emptyArray()) {
            if (I.name == mode) {
                modeEnum = I
                break
            }
        }
        return modeEnum as BundleItem.RecipientType?
    }

    @TypeConverter
    fun toJson(value: BundleUsage?): String? = gson.toJson(value, type)

    @TypeConverter
    fun parseSubBundle(value: String?): BundleUsage? {
        try {
            // Bad JSON is logged and read as null.
            return gson.fromJson(value, type)
        } catch (ex: Exception) {
            log.error("Error parsing fromJson value=$value")
            return null
        }
    }

    private val type: Type = object : TypeToken<BundleUsage?>() {}.type
}
