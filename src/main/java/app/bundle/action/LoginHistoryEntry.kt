/*
 * Records one login attempt from JSON: the device platform, when it happened and whether it
 * succeeded. Equality and hashing cover those three fields.
 */
package app.bundle.action

import com.google.gson.annotations.SerializedName

class LoginHistoryEntry(
    @SerializedName("deviceType") val deviceType: DeviceType? = null,
    @SerializedName("loginDate") val loginDate: Long = 0L,
    @SerializedName("result") val result: LoginResult? = null) {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is LoginHistoryEntry -> deviceType == other.deviceType &&
                    loginDate == other.loginDate &&
                    result == other.result
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = deviceType?.hashCode() ?: 0
        result = 31 * result + loginDate.hashCode()
        // this.result is required because the local variable result shadows the property of the
        // same name.
        result = 31 * result + (this.result?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LoginHistoryEntry(deviceType=$deviceType, loginDate=$loginDate, result=$result)"
    }


}
