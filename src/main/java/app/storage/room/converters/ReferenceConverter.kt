/*
 * Room converter storing DiscoverCardData as Gson JSON text and reading it back with the same
 * TypeToken type.
 */
package app.storage.room.converters

import androidx.room.TypeConverter
import app.bundle.action.DiscoverCard
import app.config.security.LoggingBase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ReferenceConverter : LoggingBase() {
    private val gson = Gson()

    @TypeConverter
    fun toJson(value: DiscoverCard.DiscoverCardData?): String? = gson.toJson(value, type)

    @TypeConverter
    fun fromJson(value: String?): DiscoverCard.DiscoverCardData? {
        try {
            // Bad JSON is logged and read as null.
            return gson.fromJson(value, type)
        } catch (ex: Exception) {
            log.error("Error parsing fromJson value=$value")
            return null
        }
    }


    private val type: Type = object : TypeToken<DiscoverCard.DiscoverCardData?>() {}.type
}
