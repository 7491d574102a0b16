package app.ui.error

import app.handlers.ConfigurationUpdateCoroutine
import kotlinx.coroutines.coroutineScope

/**
 * coroutineScope returns only after every child coroutine started inside it has completed.
 */
internal suspend fun MpesaServiceDisabledFragment.tryAgain() {
    coroutineScope {
        ConfigurationUpdateCoroutine(errorHandler)
    }
}
