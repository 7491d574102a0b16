/*
 * Gson data class for a mini app's service details, nested in MiniAppResponse. Every parameter has
 * a default, so a no-argument constructor exists. A missing highlighted key therefore leaves
 * false, and the other fields stay null. creationDate is kept as raw text.
 */
package app.miniapp.response

import com.google.gson.annotations.SerializedName

/**
 * Service details attached to a mini app.
 */
data class ServiceDto(
    @SerializedName("imageUrl")
    val imageUrl: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("iconUrl")
    val iconUrl: String? = null,

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("creationDate")
    val creationDate: String? = null,

    @SerializedName("urlWhiteList")
    val urlWhiteList: List<String>? = null,

    @SerializedName("uniqueCode")
    val uniqueCode: String? = null,

    @SerializedName("highlighted")
    val highlighted: Boolean = false,
) {
    /**
     * Lists all nine fields. Data class equality likewise compares all nine, with urlWhiteList
     * checked element by element.
     */
    override fun toString(): String =
        "ServiceDTO(imageUrl=$imageUrl, name=$name, description=$description, iconUrl=$iconUrl, id=$id, " +
            "creationDate=$creationDate, urlWhiteList=$urlWhiteList, uniqueCode=$uniqueCode, " +
            "highlighted=$highlighted)"
}
