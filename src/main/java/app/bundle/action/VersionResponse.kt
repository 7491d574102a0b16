/*
 * Holds a version number and a data string parsed from a JSON response.
 */
package app.bundle.action

import com.google.gson.annotations.SerializedName

class VersionResponse {
    @SerializedName("version")
    val version: Int? = null

    @SerializedName("data")
    val data: String? = null

}
