/*
 * Mutable category entry with a non-null string id and optional short code, name, icon URL and
 * parent category.
 */
package app.data.recent

data class CategoryItem (
        @JvmField var id: String = "",
        @JvmField var shortCode: String? = null,
        @JvmField var name: String? = null,
        @JvmField var urlIcon: String? = null,
        @JvmField var parentCategory: String? = null
) {
    /**
     * Prints every field on one line.
     */
    override fun toString(): String {
        return "id=" + id + " shortCode=" + shortCode + " name=" + name +
                " urlIcon=" + urlIcon + " parentCategory=" + parentCategory
    }
}
