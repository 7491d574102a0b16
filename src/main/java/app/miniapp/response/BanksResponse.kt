package app.miniapp.response

import app.miniapp.model2.BillerEntityExt
import com.google.gson.annotations.SerializedName

/** Banks payload of the app content response. */
class BanksResponse(
    @SerializedName("version") val version: Int? = null,
    @SerializedName("data") val data: List<BillerEntityExt> = emptyList(),
)
