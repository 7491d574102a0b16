package app.event.result

/**
 * Outcome of a currency exchange quote: success with the exchange rate as result, or failure.
 */
data class BooleanOutcomeEvent @JvmOverloads constructor(val success: Boolean, val result: String? = null)
