/*
 * Pairs a JSON fieldName with a value; toString gives, for example, key=a value=null.
 */
package app.bundle.action

import com.google.gson.annotations.SerializedName

data class KeyValue(
    @SerializedName("fieldName") var key: String = "",
    @SerializedName("value") var value: String? = null,
) {
    override fun toString(): String {
        return "key=$key value=$value"
    }
}
