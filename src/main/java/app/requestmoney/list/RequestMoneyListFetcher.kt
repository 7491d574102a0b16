/*
 * Pushes the locally stored money requests into the view model's observable list, converting them
 * with the view model's toRequestItems.
 */
package app.requestmoney.list

import app.config.NetworkAppManager
import app.config.network.Request

class RequestMoneyListFetcher(private val viewModel: RequestMoneyListViewModel) {

    fun fetch() {
        // Use local storage
        val storedRequests = viewModel.storageManager.getSettings()
        // Check for (local) state validity
        if (storedRequests.isEmpty()) {
            val slowCallDetector = NetworkAppManager.getInstance().slowCallDetector
            // Stored requests are posted at once, even while a network call is running; only an
            // empty store checks for an ongoing slow call.
            if (slowCallDetector.isSlowCallOngoing(Request.RequestMethod.REQUEST_MONEY_LIST.methodName)) {
                viewModel.repository.log("getRequestMoneyList no stored money requests found and request is ongoing; will wait for result")

                // Returns before posting, so an empty list is not shown while the same request is
                // still in flight; the log notes that its result is awaited.
                return
            }
        }
        viewModel.repository.log("getRequestMoneyList storedRequests=$storedRequests")
        // Show initial list
        viewModel.mutableRequests.postValue(with(viewModel) { storedRequests.toRequestItems() })
    }
}
