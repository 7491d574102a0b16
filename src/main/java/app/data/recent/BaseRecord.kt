package app.data.recent

/**
 * Open and not a data class, so equals compares identity, not fields.
 */
open class BaseRecord (
        var id: Int = 0,
        var label: String? = null,
        var extra1: String? = null,
        var extra2: String? = null,
        var extra3: String? = null
)
