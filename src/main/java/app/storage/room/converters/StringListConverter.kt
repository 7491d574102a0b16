/*
 * Room converter that keeps a list of strings as one JSON array column. Any Gson exception in
 * either direction is logged and yields null.
 */
package app.storage.room.converters

import androidx.room.TypeConverter
import app.config.security.LoggingBase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class StringListConverter : LoggingBase() {
    private val gson = Gson()

    @TypeConverter
    fun toJson(value: MutableList<String>?): String? {
        try {
            return gson.toJson(value, type)
        } catch (ex: Exception) {
            log.error("Error converting toJson value=$value")
            return null
        }
    }

    @TypeConverter
    fun fromJson(value: String?): MutableList<String>? {
        try {
            return gson.fromJson(value, type)
        } catch (ex: Exception) {
            log.error("Error parsing fromJson value=$value")
            return null
        }
    }

    /**
     * The type is declared as List, yet fromJson returns MutableList. Gson fills List types with
     * an ArrayList, which is mutable.
     */
    val type: Type = object : TypeToken<List<String>?>() {}.type
}
