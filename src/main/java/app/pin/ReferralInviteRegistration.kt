/*
 * Registers a referral invite by sending the campaign id, the inviter as sender and the current
 * user id as receiver through CommonUtils.performMethodAction, with the sendActivationToken flag
 * set to "true".
 */
package app.pin

import android.content.ContentValues
import app.config.CommonUtils
import app.config.network.Request

class ReferralInviteRegistration(private val viewModel: PinViewModel, private val campaignId: String, private val inviter: String) {
    fun register() {
        viewModel.logger.info("handlePendingDynamicLink registering invite for campaignId=$campaignId inviter=$inviter")
        CommonUtils.performMethodAction(
            Request.RequestMethod.REFERRAL_CAMPAIGN_REGISTER_INVITE,
            ContentValues().apply {
                put("campaignId", campaignId)
                put("sender", inviter)
                put("receiver", viewModel.storageManager.getUserId())
            },
            hashMapOf("sendActivationToken" to true.toString())
        )
    }
}
