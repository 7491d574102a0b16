/*
 * Gson model of the dynamic screens block: a version number, the screen categories and the screens
 * themselves. Both lists stay empty when their keys are absent.
 */
package app.miniapp.response

import app.bundle.action.DynamicScreenCategoryItem
import app.bundle.action.DynamicScreenItem
import com.google.gson.annotations.SerializedName

class DynamicScreensResponse {
    @SerializedName("version")
    val version: Int? = null
    @SerializedName("categories")
    val categories: List<DynamicScreenCategoryItem> = emptyList()
    @SerializedName("data")
    val data: List<DynamicScreenItem> = emptyList()
}
