/*
 * Gson wrapper mapping the JSON "businessList" array to business entries.
 */
package app.miniapp.model

import com.google.gson.annotations.SerializedName

data class MiniAppBusinessList(
    @SerializedName("businessList")
    val businessList: List<MiniAppBusiness>
)
