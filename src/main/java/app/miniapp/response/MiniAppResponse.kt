/*
 * Gson data class for one mini app as the server sends it. Every field is nullable with a null
 * default, so Kotlin also generates a no-argument constructor and absent keys stay null.
 * parentAppMinVersion is typed Any?, so Gson fills it with whatever the JSON holds, such as a
 * Double for a number or a String for text.
 */
package app.miniapp.response

import com.google.gson.annotations.SerializedName

/**
 * A single mini app as received from the server.
 */
data class MiniAppResponse(
    @SerializedName("id")
    val appId: String? = null,

    @SerializedName("lastUsed")
    val lastUsed: String? = null,

    @SerializedName("parentAppMinVersion")
    val parentAppMinVersion: Any? = null,

    @SerializedName("zipPath")
    val zipPath: String? = null,

    @SerializedName("landingPage")
    val landingPage: String? = null,

    @SerializedName("serviceDTO")
    val serviceDto: ServiceDto? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("rootUrl")
    val rootUrl: String? = null,

    @SerializedName("version")
    val version: String? = null,
) {
    /**
     * Prints the nested service through ServiceDto's own toString.
     */
    override fun toString(): String =
        "JSONDaldeNixResponse(id=$appId, lastUsed=$lastUsed, parentAppMinVersion=$parentAppMinVersion, " +
            "zipPath=$zipPath, landingPage=$landingPage, serviceDTO=$serviceDto, status=$status, " +
            "rootUrl=$rootUrl, version=$version)"
}
