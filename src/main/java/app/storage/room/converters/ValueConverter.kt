/*
 * Room converter storing TranslationLanguages as Gson JSON and reading it back, with parse errors
 * logged and turned into null.
 */
package app.storage.room.converters

import androidx.room.TypeConverter
import app.bundle.action.TranslationItem
import app.config.security.LoggingBase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ValueConverter : LoggingBase() {
    @TypeConverter
    fun toJson(value: TranslationItem.TranslationLanguages?): String? = gson.toJson(value, type)

    @TypeConverter
    fun fromJson(value: String?): TranslationItem.TranslationLanguages? {
        try {
            return gson.fromJson<TranslationItem.TranslationLanguages>(value, type)
        } catch (ex: Exception) {
            log.error("Error parsing fromJson value=$value")
            return null
        }
    }

    /**
     * These fields are declared after the methods but initialized at construction, before Room can
     * call either converter.
     */
    private val gson = Gson()
    private val type = object : TypeToken<TranslationItem.TranslationLanguages?>() {}.type
}
