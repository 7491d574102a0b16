package app.handlers

import app.config.security.LoggingBase

class StartupHandler(val callback: StartupCallback) : LoggingBase() {

    enum class StartupError {
        APP_NOT_WHITELISTED,

        MPESA_SERVICE_DISABLED,

        CONFIG_DOWNLOAD_FAILED
    }

    /**
     * Callers pass -100 to onError when the response carries no HTTP code.
     */
    interface StartupCallback {

        // invoked if successful
        fun onSuccess()

        // invoked if there are errors such as error persisting data to the
        // database
        fun onError(httpCode: Int)
    }
}
