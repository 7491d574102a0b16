/*
 * Wraps a login history response whose JSON "payload" holds a success flag and a list of login
 * entries, read by Gson. getPayloadClass names the payload type, setPayload stores one through a
 * cast, and getPayload and getLoginHistoryPayload return that stored field, untyped and typed.
 */
package app.api.response.customer

import com.google.gson.annotations.SerializedName
import app.bundle.action.LoginHistoryEntry
import api.model.response.BaseResponse

class LoginHistoryResponse : BaseResponse() {
    @SerializedName("payload")
    private var payload: LoginHistoryResponsePayload? = null

    override fun getPayload(): Payload? {
        return payload
    }


    override fun getPayloadClass() = LoginHistoryResponsePayload::class.java


    override fun setPayload(payload: Payload?) {
        // Passing null or any other payload class makes this cast throw rather than store
        // anything.
        this.payload = payload as LoginHistoryResponsePayload
    }
    fun getLoginHistoryPayload(): LoginHistoryResponsePayload? {
        return payload
    }


    class LoginHistoryResponsePayload : Payload() {
        @SerializedName("success")
        private var success: Boolean? = null
        @SerializedName("loginHistory")
        var loginHistory: List<LoginHistoryEntry>? = null

        override fun toString(): String {
            val sb = StringBuilder("LoginHistoryResponsePayload")
            sb.append(" success=").append(success)
                    .append(" loginHistory=").append(loginHistory)
            return sb.toString()
        }
    }
}
