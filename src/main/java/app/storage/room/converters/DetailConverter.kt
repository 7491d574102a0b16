/*
 * Room converter that stores an InvitesReceiver as a Gson JSON string, using one TypeToken type
 * for both directions.
 */
package app.storage.room.converters

import androidx.room.TypeConverter
import app.bundle.action.InvitesEntry
import app.config.security.LoggingBase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class DetailConverter : LoggingBase() {
    private val gson = Gson()

    @TypeConverter
    fun toJson(value: InvitesEntry.InvitesReceiver?): String? = gson.toJson(value, type)

    @TypeConverter
    fun fromJson(value: String?): InvitesEntry.InvitesReceiver? {
        try {
            return gson.fromJson(value, type)
        } catch (ex: Exception) {
            log.error("Error parsing fromJson value=$value")
            return null
        }
    }

    private val type: Type = object : TypeToken<InvitesEntry.InvitesReceiver?>() {}.type
}
