/*
 * Lists the device platforms that Gson maps to and from their upper-case names.
 */
package app.bundle.action

import com.google.gson.annotations.SerializedName

enum class DeviceType {
    @SerializedName(value = "ANDROID")
    ANDROID,
    @SerializedName(value = "IOS")
    IOS
}
