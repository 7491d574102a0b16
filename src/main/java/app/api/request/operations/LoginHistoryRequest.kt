/*
 * Asks for the login history of one session. getBody merges toMap with getCommonParams from
 * CustomerAppRequest and drops null values. It then adds sessionId so it overrides any same key,
 * and returns the map as a JSON string.
 */
package app.api.request.operations

import app.config.CommonUtils
import app.config.network.Request
import org.json.JSONObject
import com.google.gson.annotations.SerializedName

class LoginHistoryRequest(sessionId: String) : CustomerAppRequest() {

    @SerializedName("sessionId")
    private val sessionId = sessionId

    override fun getRequestMethod(): Request.RequestMethod {
        return Request.RequestMethod.CM_LOGIN_HISTORY
    }

    override fun getBody(): String {
        val hashMap = HashMap(toMap())
        hashMap.putAll(getCommonParams())
        // Drop entries whose value is null
        hashMap.values.removeAll(CommonUtils.singletonSetOf(null))

        hashMap["sessionId"] = sessionId

        return JSONObject(hashMap).toString()
    }

}
