/*
 * Holds a category entry parsed from JSON and converts it into a DynamicScreenItem. Equality and
 * hashing cover id, nameKey and icon.
 */
package app.bundle.action

import com.google.gson.annotations.SerializedName

class DynamicScreenCategoryItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("nameKey") val nameKey: String? = null,
    @SerializedName("icon") val icon: String? = null) {

    /**
     * The category id goes into categoryId, not id, so the new item keeps id 0. Fields not copied
     * keep their defaults, such as a null sectionType and isFeatured false.
     */
    fun toDynamicScreenItem() : DynamicScreenItem {
        val dynamicScreenItem = DynamicScreenItem()
        dynamicScreenItem.categoryId = id
        dynamicScreenItem.nameKey = nameKey
        dynamicScreenItem.icon = icon
        return dynamicScreenItem
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is DynamicScreenCategoryItem -> id == other.id &&
                    nameKey == other.nameKey &&
                    icon == other.icon
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (nameKey?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DynamicScreenCategoryItem(id=$id, nameKey=$nameKey, icon=$icon)"
    }
}
