/*
 * Holds one bundle entry read from JSON: a kind tag, then sms, calls and data amounts kept as
 * text, plus a description, all null until filled.
 */
package app.bundle.action

import com.google.gson.annotations.SerializedName

class BundleUsage {

    @SerializedName("type")
    private var type: BundleType? = null

    @SerializedName("sms")
    var sms: String? = null
        private set

    @SerializedName("calls")
    var calls: String? = null
        private set

    @SerializedName("data")
    var data: String? = null
        private set

    @SerializedName("description")
    var description: String? = null
        private set

    /**
     * Each constant maps to the JSON string given in its SerializedName, which equals the
     * constant's own name.
     */
    enum class BundleType {
        @SerializedName("BUNDLE_PLAN")
        BUNDLE_PLAN,
        @SerializedName("BUNDLE_DESCRIPTION")
        BUNDLE_DESCRIPTION,
    }
}
