/*
 * Gson model of the bundles block, built on BaseResponse. Unlike the sibling blocks, its data list
 * is nullable with a null default, so callers must handle a missing list.
 */
package app.miniapp.response

import app.bundle.action.BundleItem
import com.google.gson.annotations.SerializedName

class BundlesContentResponse : BaseResponse() {
    @SerializedName("version")
    val version: Int? = null

    @SerializedName("data")
    val data: List<BundleItem>? = null // list of bundles

    /**
     * Prints only the version, never the bundle list.
     */
    override fun toString(): String {
        return "JSONBundlesContentResponse: version=$version"
    }
}
