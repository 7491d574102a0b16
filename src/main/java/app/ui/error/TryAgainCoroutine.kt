/*
 * Suspends while ConfigurationUpdateCoroutine updates the configuration inside a child scope.
 * coroutineScope returns only after every coroutine launched in that scope completes, and any
 * failure propagates to the caller.
 */
package app.ui.error

import app.handlers.ConfigurationUpdateCoroutine
import app.handlers.StartupHandler
import kotlinx.coroutines.coroutineScope

internal suspend fun MpesaDisabledFragment.tryAgainCoroutine(errorHandler: StartupHandler) {
    coroutineScope {
        ConfigurationUpdateCoroutine(errorHandler).updateConfiguration(this)
    }
}
