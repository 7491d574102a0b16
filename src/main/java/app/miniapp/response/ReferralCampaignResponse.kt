package app.miniapp.response

import app.bundle.action.ReferralCampaign
import com.google.gson.annotations.SerializedName

/**
 * Referral campaign payload.
 */
class ReferralCampaignResponse(
    @SerializedName("version") val version: Int? = null,
    @SerializedName("data") val data: ReferralCampaign? = null,
)
