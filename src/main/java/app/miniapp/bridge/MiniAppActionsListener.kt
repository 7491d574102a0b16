/*
 * Declares the actions a Mini App can ask its host for: logging, PIN validation, title and status
 * bar changes, dialogs, contact and business lookups, cached balance, payments, permission
 * requests and generic network requests.
 */
package app.miniapp.bridge

import org.json.JSONException

interface MiniAppActionsListener {
    fun logInfo(message: String)
    fun logWarning(message: String)
    fun logError(message: String)
    fun logVerbose(message: String)
    fun logDebug(message: String)
    /**
     * The annotation only declares JSONException for Java callers; Kotlin implementations may
     * still throw it.
     */
    @Throws(JSONException::class)
    fun logEvent(name: String, value: String?)
    /**
     * None of these methods returns a value, so any outcome for a callback-taking action has to
     * reach the page some other way than the return.
     */
    fun validatePin(callback: String)
    fun setNavBarTitle(title: String?)
    fun isUsingDarkStatusBarText(callback: String)
    fun isUsingLightStatusBarText(callback: String)
    fun useDarkStatusBarText()
    fun useLightStatusBarText()
    fun close()
    fun showAlert(message: String, callback: String)
    fun showConfirm(message: String, callback: String)
    fun getContact(callback: String)
    fun getMultipleContacts(callback: String)
    fun getBusinessList(callback: String)
    fun getCachedBalance(callback: String)
    fun payMerchant(amount: Double, tillNumber: String, callback: String)
    fun payBusiness(amount: Double, businessId: String, billReference: String, callback: String)
    fun payPerson(amount: Double, msisdn: String, callback: String)
    fun requestPermission(service: String, title: String?, message: String?, callback: String)
    fun makeRequest(url: String, payload: String, replaceParams: Array<String>, callback: String, configOptions: String)
}
