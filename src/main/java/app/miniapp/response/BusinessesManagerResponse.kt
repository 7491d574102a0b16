package app.miniapp.response

import com.google.gson.annotations.SerializedName

/** Businesses + categories payload. */
class BusinessesManagerResponse(
    @SerializedName("version") val version: Int? = null,
    @SerializedName("data") val data: BusinessCatalog? = null,
)
