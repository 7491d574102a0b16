/*
 * Room converter storing ActionItemData as JSON through Gson. Both directions catch any exception,
 * log it and return null, so a bad value reads or writes as null.
 */
package app.storage.room.converters

import androidx.room.TypeConverter
import app.bundle.action.ActionListItem
import app.config.security.LoggingBase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ItemJsonConverter : LoggingBase() {
    private val gson = Gson()

    @TypeConverter
    fun toJson(value: ActionListItem.ActionItemData?): String? {
        try {
            val jsonValue = gson.toJson(value, type)
            return jsonValue
        } catch (ex: Exception) {
            // The failure is logged and swallowed, so null is stored.
            log.error("Error converting toJson item=$value")
            return null
        }
    }

    @TypeConverter
    fun fromJson(value: String?): ActionListItem.ActionItemData? {
        try {
            return gson.fromJson(value, type)
        } catch (ex: Exception) {
            log.error("Error parsing fromJson value=$value")
            return null
        }
    }

    /**
     * The TypeToken subclass captures the generic type once per converter instance.
     */
    val type: Type = object : TypeToken<ActionListItem.ActionItemData?>() {}.type
}
