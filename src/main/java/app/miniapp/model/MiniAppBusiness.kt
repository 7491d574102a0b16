/*
 * Gson-mapped business entry whose name, icon and id may each be null when absent from the JSON.
 */
package app.miniapp.model

import com.google.gson.annotations.SerializedName

data class MiniAppBusiness(
    @SerializedName("name")
    val name: String?,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("id")
    val id: String?
)
