/*
 * Kinds of destination for an action payload, which Gson reads from same-named JSON strings.
 */
package app.bundle.action

import com.google.gson.annotations.SerializedName

enum class ActionTarget {
    @SerializedName("NATIVE")
    NATIVE,

    @SerializedName("DYNAMIC_SCREEN")
    DYNAMIC_SCREEN,

    @SerializedName("DEEP_LINK")
    DEEP_LINK,

    @SerializedName("EXTERNAL_LINK")
    EXTERNAL_LINK,
}
