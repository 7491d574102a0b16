/*
 * Wraps a referral-campaign response whose JSON "payload" carries a success flag and a list of
 * invite entries. getPayloadClass gives the concrete payload type, setPayload casts and stores it,
 * and getInvitesPayload returns it typed so callers can read the invites.
 */
package app.api.response.customer

import com.google.gson.annotations.SerializedName
import app.bundle.action.InvitesEntry
import api.model.response.BaseResponse

class ReferralCampaignInvitesResponse : BaseResponse() {
    @SerializedName("payload")
    private var payload: InvitesResponsePayload? = null

    override fun getPayload(): BaseResponse.Payload? {
        return payload
    }

    override fun getPayloadClass() = InvitesResponsePayload::class.java

    override fun setPayload(payload: Payload?) {
        // The cast throws on null or on a payload of another class.
        this.payload = payload as InvitesResponsePayload
    }
    fun getInvitesPayload(): InvitesResponsePayload? {
        return payload
    }


    class InvitesResponsePayload : BaseResponse.Payload() {
        @SerializedName("success")
        private var success: Boolean? = null
        @SerializedName("invites")
        var invites: List<InvitesEntry>? = null

        override fun toString(): String {
            val sb = StringBuilder("InvitesResponsePayload")
            sb.append(" success=").append(success)
                    .append(" invites=").append(invites)
            return sb.toString()
        }
    }
}
