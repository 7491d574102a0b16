/*
 * Downloads the SMS whitelisted numbers on the IO dispatcher, saves them into the user session,
 * and then closes out the startup timing event. The fetch is skipped with a log line when no
 * request manager exists. The save is skipped on an unsuccessful status or a missing session, but
 * the timing and analytics steps after it run in every case. It records named timings on
 * AppManager's startupEvent, pauses it, and hands it to AnalyticsTracker at most once.
 */
package app.handlers

import app.analytics.AnalyticsTracker
import app.config.NetworkAppManager
import app.manager.AppManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SmsWhitelistCoroutine(private val handler: SmsWhitelistHandler) {

    fun updateSmsWhitelist(scope: CoroutineScope): Job {
        return scope.launch(Dispatchers.IO) {

            var actionTimeBegin = System.currentTimeMillis()

            handler.log.verbose("runUpdateSmsWhitelist retrieving SMS Whitelisted Numbers")

            val requestManager = NetworkAppManager.getInstance().requestManager
            if (requestManager == null) {
                handler.log.verbose("getSmsWhitelistedNumbers RequestManager is null; returning.")
            } else {
                val response = requestManager.listItems()
                val responseCode = response.first

                // A null status code is not treated as failure: the list from the response is
                // still stored.
                if (responseCode != null && !responseCode.isSuccessful()) {
                    handler.log.warning("getSmsWhitelistedNumbers was not successful")
                } else {
                    val smsWhitelistedNumbers = response.second
                    val storageManager = AppManager.getInstance().userSession
                    if (storageManager == null) {
                        handler.log.warning("getSmsWhitelistedNumbers storageManager is null; returning")
                    } else {
                        storageManager.setSwlList(smsWhitelistedNumbers)
                        handler.log.verbose("getSmsWhitelistedNumbers successful; smsWhitelistedNumbers=$smsWhitelistedNumbers")
                    }
                }
            }

            // The measured span covers the whole fetch and store, including the paths that skipped
            // the fetch or the save with only a log line.
            var actionTimeEnd = System.currentTimeMillis()
            AppManager.getInstance()
                .startupEvent
                .addTiming(
                    "%s-runUpdateSmsWhitelist".format(handler.log.className),
                    actionTimeEnd - actionTimeBegin
                )
            handler
                .log
                .verbose("runUpdateSmsWhitelist took " + (actionTimeEnd - actionTimeBegin) + " ms")

            actionTimeBegin = System.currentTimeMillis()
            actionTimeEnd = System.currentTimeMillis()
            AppManager.getInstance()
                .startupEvent
                .addTiming(
                    "%s-doPostExecuteActions".format(handler.log.className),
                    actionTimeEnd - actionTimeBegin
                )
            // This is measured from AppManager's startTime, so it covers everything since startup
            // began, not only this coroutine.
            AppManager.getInstance().startupEvent.addTiming(
                "Full initialization time", actionTimeEnd - AppManager.getInstance().startTime
            )

            AppManager.getInstance().startupEvent.paused = true

            // Logs the startup event only once
            if (!AppManager.getInstance().startupEvent.enabled &&
                !AppManager.getInstance().startupEvent.stopped
            ) {
                AnalyticsTracker
                    .logEvent(AppManager.getInstance().startupEvent)
                AppManager.getInstance().startupEvent.stopped = true
            }
        }
    }
}
