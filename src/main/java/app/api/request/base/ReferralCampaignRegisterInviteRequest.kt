/*
 * Registers one referral invite from sender to receiver. getBody starts from the base toMap
 * entries and removes null values. It then writes sender and receiver, replacing any base entries
 * under those keys, and turns the map into a JSON string.
 */
package app.api.request.base

import app.config.CommonUtils
import app.config.network.Request
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class ReferralCampaignRegisterInviteRequest(sender: String, receiver: String) : BaseRequest() {

    @SerializedName("sender")
    private val sender = sender

    @SerializedName("receiver")
    private val receiver = receiver

    override fun getRequestMethod(): Request.RequestMethod {
        return Request.RequestMethod.REFERRAL_CAMPAIGN_REGISTER_INVITE
    }

    override fun toString(): String {
        return "{\"ReferralCampaignRegisterInviteRequest\":{" +
                "\"sender\":\"$sender\"," +
                "\"receiver\":\"$receiver\"}, " +
                super.toString() + '}'
    }


    override fun getBody(): String {
        val hashMap = HashMap(toMap())
        // Drop entries whose value is null
        hashMap.values.removeAll(CommonUtils.singletonSetOf(null))

        // Written after the null sweep, so both always appear, e.g. sender A and receiver B add
        // "sender":"A" and "receiver":"B", with no fixed key order.
        hashMap["sender"] = sender
        hashMap["receiver"] = receiver

        return JSONObject(hashMap).toString()
    }
}
