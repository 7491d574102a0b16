/*
 * Exposes the login history result held in LoginHistoryStore and starts a fetch by dispatching the
 * CM_LOGIN_HISTORY request, so callers watch the LiveData for the outcome instead of getting a
 * return value.
 */
package app.loginhistory

import androidx.lifecycle.LiveData
import app.bundle.action.LoginHistoryEntry
import app.bundle.model.Resource
import app.config.performMethodAction
import app.config.network.Request
import app.dashboard2.BaseViewModel

class LoginHistoryController : BaseViewModel() {

    var loginHistory: LiveData<Resource<List<LoginHistoryEntry>>> = LoginHistoryStore.historyResult

    fun fetchLoginHistory() {
        LoginHistoryStore.log.debug("LoginHistoryController fetchCustomerLoginHistory")
        performMethodAction(Request.RequestMethod.CM_LOGIN_HISTORY)
    }

}
