/*
 * Fetches the app configuration on the IO dispatcher and reports the outcome through the
 * StartupHandler's callback. Each configuration section is sent with the version stored in the
 * user session's dao, the request goes through the request manager's saveContent, and a returned
 * body is persisted via the user session. Each path that completes ends with one call to onSuccess
 * or onError, and the returned Job lets the caller cancel or await the run.
 */
package app.handlers

import android.content.ContentValues
import app.config.NetworkAppManager
import app.config3.BuildFlavors
import app.manager.AppManager
import app.miniapp.response.AppContentResponse
import app.permission.util.LazyHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConfigurationUpdateCoroutine(private val handler: StartupHandler) {
    // Requests the configuration from the server, sending the stored version of each section
    fun updateConfiguration(scope: CoroutineScope): Job {
        handler.log.verbose("updateConfiguration retrieving config from server")
        return scope.launch(Dispatchers.IO) {
            val requestManager = NetworkAppManager.getInstance().requestManager
            val params = ContentValues()
            val appManager = AppManager.getInstance()
            val dao = appManager.userSession.dao
            val displayedItems = appManager.userSession.getDisplayItems(true)
            // When any displayed item comes from the J4U provider, the bundles version is sent as
            // 0 instead of the stored one; otherwise, as with every other key, a null dao yields a
            // null version.
            val j4uItemsDisplayed = displayedItems.any { it.provider == "J4U" }
            val cfusHash =
                mapOf<String, Int?>(
                    "dynamicScreens" to dao?.dynamicScreens,
                    "bundles" to if (j4uItemsDisplayed) 0 else dao?.bundles,
                    "actionItems" to dao?.actionItems,
                    "privacyPolicy" to dao?.privacyPolicy,
                    "faq" to dao?.faq,
                    "termsConditions" to dao?.termsConditions,
                    "discoverCards" to dao?.discoverCards,
                    "receiverNetworks" to dao?.userNetworks,
                    "properties" to dao?.appProperties,
                    "banks" to dao?.banks,
                    "businessesManager" to dao?.businesses,
                    "referralCampaign" to dao?.referralCampaign
                )
            // Every entry is put even when its value is null, so the request always carries all
            // twelve keys.
            cfusHash.forEach { (key: String, value: Int?) ->
                params.put(key, value)
                LazyHolder.lazyInstance
                    .debug(
                        "addRequestParametersVersionsList param=" + key + " version=" + value
                    )
            }

            // Only the Tanzania flavor adds this boolean flag alongside the version numbers.
            if (BuildFlavors.isTanzaniaFlavor()) {
                params.put("externalBundlesMiddleware", true)
            }

            // saveContent returns a pair: first the response status, second the parsed content,
            // which may be null.
            val r = requestManager.saveContent(params)
            val responseCode = r.first

            if (!responseCode.isSuccessful()) {
                handler.log.error("updateConfiguration error retrieving config from server.")
                // -100 stands for an unknown status code
                handler.callback.onError(responseCode.httpCode ?: -100)
                return@launch
            }

            val content: AppContentResponse? = r.second

            // A successful response with no body is taken to mean the stored versions are current,
            // so nothing is written to the database.
            if (content == null) {
                handler.log.debug("updateConfiguration configuration is up to date!")
                handler.callback.onSuccess()
                return@launch
            }

            handler.log.debug("updateConfiguration now storing config to database")

            val success = AppManager.getInstance().userSession.persistRequest(r.second!!)

            // A storage failure is reported through the same onError callback as a failed request,
            // passing the response's HTTP code or -100 when it has none.
            if (!success) {
                handler.log.debug("updateConfiguration error")
                handler.callback.onError(responseCode.httpCode ?: -100)
                return@launch
            }
            handler.log.debug("updateConfiguration success")
            handler.callback.onSuccess()
        }
    }
}
