/*
 * Holds one bundle offer as parsed by Gson, with most fields kept as raw strings. Every parameter
 * has a default, so Kotlin generates a no-argument constructor, and keys missing from the JSON
 * keep their defaults. id has no SerializedName and maps from the JSON key "id".
 */
package app.bundle.action

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

data class BundleItem(
        var id: Int = 0,
        @SerializedName("type") var type: BundleKind? = null,
		@SerializedName("priority") var priority: Int? = null,
        @SerializedName("recipientType") var recipientType: RecipientType? = null,
        @SerializedName("provider") var provider: String? = null,
        @SerializedName("bundleTypeName") var bundleTypeName: String? = null,
        @SerializedName("currency") var currency: String? = null,
        @SerializedName("planType") var planType: String? = null,
        @SerializedName("frequencyType") var frequencyType: String? = null,
        @SerializedName("amount") var amount: String? = null,
        @SerializedName("content") var content: BundleUsage? = null,
        @SerializedName("transactionData") var transactionData: JsonObject? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("providerData") var providerData: JsonObject? = null,
        @SerializedName("upsellPromo") var upsellPromo: Boolean = false,
) {

    /**
     * Gson maps a type string that matches no constant to null.
     */
    enum class BundleKind {
        @SerializedName("EXTERNAL_BUNDLE")
        EXTERNAL_BUNDLE,

        @SerializedName("SUB_BUNDLE")
        SUB_BUNDLE,
    }

    enum class RecipientType {
        @SerializedName("SELF")
        SELF,

        @SerializedName("OTHERS")
        OTHERS,

        @SerializedName("ANY")
        ANY,
    }

}
