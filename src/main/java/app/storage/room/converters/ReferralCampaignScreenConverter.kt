/*
 * Room converter that stores a list of ReferralCampaign screens as a JSON array string and
 * rebuilds it with Gson.
 */
package app.storage.room.converters

import androidx.room.TypeConverter
import app.bundle.action.ReferralCampaign
import app.config.security.LoggingBase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ReferralCampaignScreenConverter : LoggingBase() {
    private val gson = Gson()

    @TypeConverter
    fun toJson(value: List<ReferralCampaign.Screen>?): String? = gson.toJson(value, type)

    @TypeConverter
    fun fromJson(value: String?): List<ReferralCampaign.Screen>? {
        try {
            return gson.fromJson<List<ReferralCampaign.Screen>>(value, type)
        } catch (ex: Exception) {
            // Parse errors are logged and read as null.
            log.error("Error converting fromJson ReferralCampaignScreenConverter=$value")
            return null
        }
    }

    /**
     * The TypeToken keeps the element type, so Gson builds Screen objects rather than generic
     * maps.
     */
    val type: Type = object : TypeToken<List<ReferralCampaign.Screen>?>() {}.type
}
