/*
 * Gson-mapped contact holding a nullable msisdn and name from JSON.
 */
package app.miniapp.model

import com.google.gson.annotations.SerializedName

data class MiniAppContact(
    @SerializedName("msisdn")
    val msisdn: String?,
    @SerializedName("name")
    val name: String?
)
