/*
 * Room converter that turns a stored string into the SectionType constant with exactly that name.
 */
package app.storage.room.converters

import androidx.room.TypeConverter
import app.bundle.action.DynamicScreenItem

class EnumConverter {

    @TypeConverter
    fun parseEnum(status: String?): DynamicScreenItem.SectionType? {
        var statusEnum: Enum<*>? = null
        // An unknown name or null input returns null instead of throwing.
        for (I in DynamicScreenItem.SectionType::class.java.enumConstants ?: emptyArray()) {
            if (I.name == status) {
                statusEnum = I
                break
            }
        }
        return statusEnum as DynamicScreenItem.SectionType?
    }
}
