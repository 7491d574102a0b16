package app.session

import app.config.network.ResponseUtils
import app.manager.AppManager

/**
 * The signed-in customer's account state, as stored with the customer profile.
 */
object UserManager {
    /**
     * True when the stored account status is suspended or frozen.
     */
    fun isBlocked(): Boolean {
        val status = AppManager.getInstance().userSession?.getCustomerProfile()?.customerStatus
        return status == ResponseUtils.AccountStatus.SUSPENDED || status == ResponseUtils.AccountStatus.FROZEN
    }
}
