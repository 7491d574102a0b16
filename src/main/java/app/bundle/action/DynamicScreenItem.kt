/*
 * Describes one entry on a dynamic screen, tagged with a SectionType that Gson maps from
 * upper-case names, and optionally featured or tied to a category. Equality, hashing and toString
 * cover all seven fields, so two items are equal only when every field matches.
 */
package app.bundle.action

import com.google.gson.annotations.SerializedName

/**
 * id has no SerializedName, and every field is mutable, which lets toDynamicScreenItem fill an
 * empty instance after construction.
 */
class DynamicScreenItem(
    var id: Int = 0,
    @SerializedName("sectionType") var sectionType: SectionType? = null,
    @SerializedName("isFeatured") var isFeatured: Boolean = false,
    @SerializedName("categoryId") var categoryId: Int = 0,
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("nameKey") var nameKey: String? = null,
    @SerializedName("eventId") var eventId: String? = null) {

    enum class SectionType {
        @SerializedName("SERVICES") SERVICES,
        @SerializedName("BUNDLES") BUNDLES,
        @SerializedName("PAY_INTO_BANK") PAY_INTO_BANK,
        @SerializedName("PAY_BUSINESS") PAY_BUSINESS,
        @SerializedName("PAY_MERCHANT") PAY_MERCHANT,
        @SerializedName("TOP_UP") TOP_UP
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is DynamicScreenItem -> id == other.id &&
                    sectionType == other.sectionType &&
                    isFeatured == other.isFeatured &&
                    categoryId == other.categoryId &&
                    icon == other.icon &&
                    nameKey == other.nameKey &&
                    eventId == other.eventId
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (sectionType?.hashCode() ?: 0)
        // The boolean adds 1 or 0. With isFeatured true and every other field 0 or null, the
        // result is 1 here and 923521 after the four later steps each multiply it by 31.
        result = 31 * result + (if (isFeatured) 1 else 0)
        result = 31 * result + categoryId
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (nameKey?.hashCode() ?: 0)
        result = 31 * result + (eventId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DynamicScreenItem(id=$id, sectionType=$sectionType, isFeatured=$isFeatured, categoryId=$categoryId, icon=$icon, nameKey=$nameKey, eventId=$eventId)"
    }


}
