/*
 * Sends a PUT tagged CM_DELETE_REQUEST_MONEY whose JSON body joins the base toMap entries with the
 * stored msisdn from getParams.
 */
package app.api.request.base

import app.config.CommonUtils
import app.config.network.Request
import org.json.JSONObject

class DeleteRequestMoneyRequest : SdkBaseRequestMoneyRequest() {

    override fun getRequestMethod(): Request.RequestMethod {
        return Request.RequestMethod.CM_DELETE_REQUEST_MONEY
    }

    override fun toString(): String {
        return "{" +
                "\"DeleteRequestMoneyRequest\",  " +
                super.toString() +
                "}"
    }

    override fun getMethod(): String {
        return "PUT"
    }

    override fun getBody(): String {
        val hashMap = HashMap(toMap())
        // Added after toMap, so its msisdn replaces any msisdn key the base map held.
        hashMap.putAll(getParams())
        // Drop entries whose value is null
        hashMap.values.removeAll(CommonUtils.singletonSetOf(null))
        return JSONObject(hashMap).toString()
    }
}
