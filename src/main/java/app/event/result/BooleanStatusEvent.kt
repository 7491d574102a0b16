package app.event.result

/**
 * Outcome of a PIN change: success, or the error code.
 */
data class BooleanStatusEvent @JvmOverloads constructor(val success: Boolean, val errorCode: String? = null)
