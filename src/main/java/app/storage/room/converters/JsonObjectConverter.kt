/*
 * Room converter that keeps a Gson JsonObject in a text column and parses it back, logging any
 * exception and returning null in either direction.
 */
package app.storage.room.converters

import androidx.room.TypeConverter
import app.config.security.LoggingBase
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class JsonObjectConverter : LoggingBase() {
    private val gson = Gson()

    @TypeConverter
    fun fromJson(value: String?): JsonObject? {
        try {
            // Malformed text yields null, so the entity field reads as missing rather than
            // crashing the query.
            return gson.fromJson(value, type)
        } catch (ex: Exception) {
            log.error("Error parsing fromJson value=$value")
            return null
        }
    }


    @TypeConverter
    fun toJson(value: JsonObject?): String? {
        try {
            return gson.toJson(value, type)
        } catch (ex: Exception) {
            log.error("Error converting toJson value=$value")
            return null
        }
    }

    private val type: Type = object : TypeToken<JsonObject?>() {}.type
}
