/*
 * Asks for the invites of one referral campaign. getBody copies the base toMap entries and strips
 * null values. It then sets campaignId last, so it replaces any campaignId the base map held, and
 * turns the map into a JSON object string.
 */
package app.api.request.base

import app.api.request.operations.CustomerAppRequest
import app.config.CommonUtils
import app.config.network.Request
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class ReferralCampaignGetInvitesRequest(campaignId: String) : CustomerAppRequest() {

    @SerializedName("campaignId")
    private val campaignId = campaignId

    override fun getRequestMethod(): Request.RequestMethod {
        return Request.RequestMethod.REFERRAL_CAMPAIGN_GET_INVITES
    }

    override fun toString(): String {
        return "{\"ReferralCampaignGetInvitesRequest\":{" +
                "\"campaignId\":\"$campaignId\"}, " +
                " " + super.toString() + '}'
    }

    override fun getBody(): String {
        val hashMap = HashMap(toMap())
        // Drop entries whose value is null
        hashMap.values.removeAll(CommonUtils.singletonSetOf(null))

        // Set after the null sweep; as a non-null String it always reaches the body.
        hashMap["campaignId"] = campaignId
        return JSONObject(hashMap).toString()
    }
}
