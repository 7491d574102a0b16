/*
 * Open mutable base record: Int id defaults to 0, and label and three extra strings default to
 * null.
 */
package app.data.recent

open class BaseRecord (
        @JvmField var id: Int = 0,
        @JvmField var label: String? = null,
        @JvmField var extra1: String? = null,
        @JvmField var extra2: String? = null,
        @JvmField var extra3: String? = null
)
