package app.data.recent

data class KeyValueEntry (
        @JvmField var key: String = "",
        @JvmField var value: String? = null
) {
    // A literal "null" string counts as no value
    fun hasValue() : Boolean {
        // Null and empty also give false; the "null" check is case-sensitive, so "NULL" passes.
        return !value.isNullOrEmpty() && value != "null"
    }

    override fun toString(): String {
        return "key=" + key + " value=" + value
    }
}
