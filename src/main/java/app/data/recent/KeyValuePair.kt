/*
 * Immutable key with a nullable value; toString prints both.
 */
package app.data.recent

data class KeyValuePair (
        @JvmField val key: String,
        @JvmField val value: String?
) {
    override fun toString(): String {
        return "key=$key value=$value"
    }
}
