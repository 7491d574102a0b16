/*
 * Wraps the response to registering a referral invite, whose JSON "payload" holds a single
 * inviteRegistered flag. setPayload casts and stores the payload; with no typed getter here,
 * callers reach it through getPayload as the base Payload type.
 */
package app.api.response.customer

import com.google.gson.annotations.SerializedName
import api.model.response.BaseResponse

class ReferralCampaignRegisterInviteResponse : BaseResponse() {
    @SerializedName("payload")
    private var payload: RegisterInvitesPayload? = null

    override fun getPayload(): BaseResponse.Payload? {
        return payload
    }

    override fun getPayloadClass() = RegisterInvitesPayload::class.java

    override fun setPayload(payload: Payload?) {
        // Null or another payload class makes the cast throw.
        this.payload = payload as RegisterInvitesPayload
    }

    class RegisterInvitesPayload : BaseResponse.Payload() {
        @SerializedName("inviteRegistered")
        private var inviteRegistered: Boolean? = null
        override fun toString(): String {
            val sb = StringBuilder("RegisterInvitesPayload")
            sb.append(" inviteRegistered=").append(inviteRegistered)
            return sb.toString()
        }
    }
}
