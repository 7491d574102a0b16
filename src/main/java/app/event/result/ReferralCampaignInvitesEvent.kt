/*
 * Reports the result of listing referral campaign invites. Its three constructors fill in more
 * fields in turn, and any field not passed stays null, so readers must null-check invites and
 * errorCode even when isSuccess is true.
 */
package app.event.result

import app.bundle.action.InvitesEntry

/**
 * For Referral campaign invites list event
 */
class ReferralCampaignInvitesEvent {
    val isSuccess: Boolean
    val invites: List<InvitesEntry?>?
    val errorCode: String?

    constructor(success: Boolean) {
        isSuccess = success
        // The success-only form carries no list, so invites is null here and not empty.
        invites = null
        errorCode = null
    }

    constructor(success: Boolean, invites: List<InvitesEntry?>?) {
        isSuccess = success
        this.invites = invites
        errorCode = null
    }

    constructor(success: Boolean, invites: List<InvitesEntry?>?, errorCode: String?) {
        isSuccess = success
        this.invites = invites
        this.errorCode = errorCode
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is ReferralCampaignInvitesEvent -> isSuccess == other.isSuccess && invites == other.invites && errorCode == other.errorCode
            else -> false
        }
    }

    /**
     * For example, success with both fields null gives 1, then 31 * 1 + 0 = 31, then 31 * 31 + 0 =
     * 961.
     */
    override fun hashCode(): Int {
        var result = if (isSuccess) 1 else 0
        result = 31 * result + (invites?.hashCode() ?: 0)
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ReferralCampaignInvitesEvent(isSuccess=$isSuccess, invites=$invites, errorCode=$errorCode)"
    }

}
