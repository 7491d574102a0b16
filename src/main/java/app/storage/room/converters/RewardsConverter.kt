/*
 * Room converter that serializes a list of ReferralCampaign rewards to JSON and parses it back
 * with Gson.
 */
package app.storage.room.converters

import androidx.room.TypeConverter
import app.bundle.action.ReferralCampaign
import app.config.security.LoggingBase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class RewardsConverter : LoggingBase() {
    private val gson = Gson()

    @TypeConverter
    fun toJson(value: List<ReferralCampaign.Reward>?): String? = gson.toJson(value, type)

    @TypeConverter
    fun fromJson(value: String?): List<ReferralCampaign.Reward>? {
        try {
            // The explicit generic argument and TypeToken let Gson build Reward elements. Parse
            // errors are logged and become null.
            return gson.fromJson<List<ReferralCampaign.Reward>>(value, type)
        } catch (ex: Exception) {
            log.error("Error converting fromJson RewardsConverter=$value")
            return null
        }
    }

    val type: Type = object : TypeToken<List<ReferralCampaign.Reward>?>() {}.type
}
