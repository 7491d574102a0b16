/*
 * Exposes methods to JavaScript running in a WebView and passes each call's arguments unchanged to
 * the listener given at construction. The bridge holds no state and checks no arguments, so checks
 * on amounts, URLs and callback names have to happen in the listener. Page script can only reach
 * methods annotated with JavascriptInterface, so a new action needs both the annotation here and a
 * matching listener method.
 */
package app.miniapp.bridge

import android.webkit.JavascriptInterface

import org.json.JSONException

/**
 * Javascript functions available in the JavascriptInterface bridge to be accessed from Mini Apps.
 * Each call is forwarded to the [MiniAppActionsListener].
 */
class MiniAppJavascriptBridge(private val miniAppActionsListener: MiniAppActionsListener) {

    /**
     * WebView calls these methods on its own background thread, not the main thread, so a listener
     * that touches views or LiveData values has to switch threads first.
     */
    @JavascriptInterface
    fun info(message: String) = miniAppActionsListener.logInfo(message)

    @JavascriptInterface
    fun warning(message: String) = miniAppActionsListener.logWarning(message)

    @JavascriptInterface
    fun error(message: String) = miniAppActionsListener.logError(message)

    @JavascriptInterface
    fun verbose(message: String) = miniAppActionsListener.logVerbose(message)

    @JavascriptInterface
    fun debug(message: String) = miniAppActionsListener.logDebug(message)

    /**
     * A JSONException thrown by the listener propagates out of this call; the annotation only
     * declares it for Java callers.
     */
    @Throws(JSONException::class)
    @JavascriptInterface
    fun logEvent(name: String, value: String?) = miniAppActionsListener.logEvent(name, value)

    /**
     * The parameter is spelled callBack here and callback in the listener, but values are passed
     * by position, so the difference has no effect.
     */
    @JavascriptInterface
    fun validatePin(callBack: String) {
        miniAppActionsListener.validatePin(callBack)
    }

    @JavascriptInterface
    fun setNavBarTitle(title: String?) {
        miniAppActionsListener.setNavBarTitle(title)
    }

    @JavascriptInterface
    fun isUsingDarkStatusBarText(callBack: String) {
        miniAppActionsListener.isUsingDarkStatusBarText(callBack)
    }

    @JavascriptInterface
    fun isUsingLightStatusBarText(callBack: String) {
        miniAppActionsListener.isUsingLightStatusBarText(callBack)
    }

    /**
     * Neither status bar setter takes a callback or returns anything.
     */
    @JavascriptInterface
    fun useDarkStatusBarText() {
        miniAppActionsListener.useDarkStatusBarText()
    }

    @JavascriptInterface
    fun useLightStatusBarText() {
        miniAppActionsListener.useLightStatusBarText()
    }

    @JavascriptInterface
    fun close() = miniAppActionsListener.close()

    /**
     * alert and confirm reach the listener under the names showAlert and showConfirm.
     */
    @JavascriptInterface
    fun alert(message: String, callBack: String) {
        miniAppActionsListener.showAlert(message, callBack)
    }

    @JavascriptInterface
    fun confirm(message: String, callBack: String) {
        miniAppActionsListener.showConfirm(message, callBack)
    }

    @JavascriptInterface
    fun getContact(callBack: String) = miniAppActionsListener.getContact(callBack)

    @JavascriptInterface
    fun getMultipleContacts(callBack: String) = miniAppActionsListener.getMultipleContacts(callBack)

    @JavascriptInterface
    fun getBusinessList(callBack: String) = miniAppActionsListener.getBusinessList(callBack)

    @JavascriptInterface
    fun getCachedBalance(callBack: String) = miniAppActionsListener.getCachedBalance(callBack)

    /**
     * The amount arrives from JavaScript as a Double and is forwarded as is, with no rounding or
     * range check here.
     */
    @JavascriptInterface
    fun payMerchant(amount: Double, tillNumber: String, callBack: String) =
        miniAppActionsListener.payMerchant(amount, tillNumber, callBack)

    @JavascriptInterface
    fun payBusiness(amount: Double, businessId: String, billReference: String, callBack: String) =
        miniAppActionsListener.payBusiness(amount, businessId, billReference, callBack)

    @JavascriptInterface
    fun payPerson(amount: Double, msisdn: String, callBack: String) =
        miniAppActionsListener.payPerson(amount, msisdn, callBack)

    /**
     * permissionType becomes the listener's service argument; title and message may be null.
     */
    @JavascriptInterface
    fun requestPermission(permissionType: String, title: String?, message: String?, callBack: String) {
        miniAppActionsListener.requestPermission(permissionType, title, message, callBack)
    }

    /**
     * replaceParams arrives as an array and configOptions as a single string; neither is parsed
     * here.
     */
    @JavascriptInterface
    fun makeRequest(url: String, payload: String, replaceParams: Array<String>, callBack: String, configOptions: String) {
        miniAppActionsListener.makeRequest(url, payload, replaceParams, callBack, configOptions)
    }
}
