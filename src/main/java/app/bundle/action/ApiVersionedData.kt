/*
 * Holds a JSON object's integer version and string data, both nullable and read-only outside the
 * class.
 */
package app.bundle.action

import com.google.gson.annotations.SerializedName

class ApiVersionedData {
    @SerializedName("version")
    var version: Int? = null
        private set

    @SerializedName("data")
    var data: String? = null
        private set
}
