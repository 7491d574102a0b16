/*
 * Base for money-request calls. It reads the msisdn from the shared NetworkAppManager storage
 * once, when each instance is built, and hands it out through getParams as a one-entry map that
 * subclasses merge into their bodies.
 */
package app.api.request.base

import app.config.NetworkAppManager
import com.google.gson.annotations.SerializedName

abstract class SdkBaseRequestMoneyRequest : BaseRequest() {

    @SerializedName("msisdn")
    private val msisdn: String = NetworkAppManager.getInstance().networkLibStorageManager.msisdn

    fun getParams(): HashMap<String, String> {
        val hashMap = HashMap<String, String>()
        hashMap["msisdn"] = msisdn
        return hashMap
    }

    override fun toString(): String {
        return String.format("%s", "\"SdkBaseRequestMoneyRequest\" : {" +
                "\"msisdn\":\"$msisdn\"}, " +
                "${super.toString()}}")
    }

}
