/*
 * Updates a money request's status with a PUT. getBody layers the base toMap entries, then the
 * msisdn from getParams, then status, each later put replacing earlier keys. Null values are
 * dropped before status goes in.
 */
package app.api.request.base

import app.config.CommonUtils
import app.config.network.Request
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class UpdateRequestMoneyStatusRequest(status: String) : SdkBaseRequestMoneyRequest() {

    @SerializedName("status")
    private val status = status

    override fun getRequestMethod(): Request.RequestMethod {
        return Request.RequestMethod.CM_UPDATE_REQUEST_MONEY_STATUS
    }

    override fun toString(): String {
        return "{\"UpdateRequestMoneyStatusRequest\":{" +
                "\"status\":\"$status\"},  " +
                super.toString() +
                "}"
    }

    override fun getMethod(): String {
        return "PUT"
    }

    override fun getBody(): String {
        val hashMap = HashMap(toMap())
        hashMap.putAll(getParams())
        // Drop entries whose value is null
        hashMap.values.removeAll(CommonUtils.singletonSetOf(null))

        // Set after the null sweep, so any status key from the base map is always overwritten.
        hashMap["status"] = status
        return JSONObject(hashMap).toString()
    }
}
