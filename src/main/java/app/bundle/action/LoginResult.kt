/*
 * Gives a login outcome, read from JSON as SUCCESS or ERROR.
 */
package app.bundle.action

import com.google.gson.annotations.SerializedName

enum class LoginResult {
    @SerializedName(value = "SUCCESS")
    SUCCESS,
    @SerializedName(value = "ERROR")
    ERROR
}
