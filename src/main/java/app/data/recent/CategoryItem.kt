package app.data.recent

data class CategoryItem (
        var id: String = "",
        var shortCode: String? = null,
        var name: String? = null,
        var urlIcon: String? = null,
        var parentCategory: String? = null
) {
    /**
     * Only id is non-null; the other four print "null" when unset.
     */
    override fun toString(): String {
        return "id=" + id + " shortCode=" + shortCode + " name=" + name +
                " urlIcon=" + urlIcon + " parentCategory=" + parentCategory
    }
}
