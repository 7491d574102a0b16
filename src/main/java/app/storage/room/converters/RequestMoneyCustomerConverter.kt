/*
 * Room converter mapping a RequestMoneyCustomer to Gson JSON and back, logging and returning null
 * when either direction throws.
 */
package app.storage.room.converters

import androidx.room.TypeConverter
import app.bundle.action.RequestMoneyCustomer
import app.config.security.LoggingBase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class RequestMoneyCustomerConverter : LoggingBase() {
    private val gson = Gson()

    @TypeConverter
    fun toJson(value: RequestMoneyCustomer): String? {
        try {
            return gson.toJson(value, type)
        } catch (ex: Exception) {
            log.error("Error converting toJson RequestMoneyCustomerConverter=$value")
            return null
        }
    }

    @TypeConverter
    fun fromJson(value: String?): RequestMoneyCustomer? {
        try {
            return gson.fromJson(value, type)
        } catch (ex: Exception) {
            log.error("Error converting fromJson RequestMoneyCustomerConverter=$value")
            return null
        }
    }

    /**
     * The token type is nullable, matching the nullable result of fromJson.
     */
    val type: Type = object : TypeToken<RequestMoneyCustomer?>() {}.type
}
