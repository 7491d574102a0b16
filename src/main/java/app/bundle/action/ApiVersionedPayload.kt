/*
 * Same shape as ApiVersionedData: a nullable JSON version number and a nullable string data field,
 * settable only from inside the class.
 */
package app.bundle.action

import com.google.gson.annotations.SerializedName

class ApiVersionedPayload {
    @SerializedName("version")
    var version: Int? = null
        private set

    @SerializedName("data")
    var data: String? = null
        private set
}
