package app.event.result

import app.bundle.action.ErrorInfo

/**
 * Result of a mini-app generic request: success with the result text as message, or the error as
 * profile; callback is the mini app's callback to answer.
 */
data class ValueEvent(val success: Boolean, val message: String?, val profile: ErrorInfo?, val callback: String)
