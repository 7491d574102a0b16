/*
 * Reports whether registering a referral invite worked, along with an optional error code. The
 * one-argument constructor leaves errorCode null.
 */
package app.event.result

/**
 * For registering an invite for a referral campaign
 */
class ReferralCampaignRegisterInviteEvent {
    val isSuccess: Boolean
    val errorCode: String?

    constructor(success: Boolean) {
        isSuccess = success
        errorCode = null
    }

    constructor(success: Boolean, errorCode: String?) {
        isSuccess = success
        this.errorCode = errorCode
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is ReferralCampaignRegisterInviteEvent -> isSuccess == other.isSuccess && errorCode == other.errorCode
            else -> false
        }
    }

    /**
     * For example, a failure with a null errorCode hashes to 31 * 0 + 0 = 0, and a success with a
     * null errorCode hashes to 1.
     */
    override fun hashCode(): Int {
        var result = if (isSuccess) 1 else 0
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ReferralCampaignRegisterInviteEvent(isSuccess=$isSuccess, errorCode=$errorCode)"
    }

}
