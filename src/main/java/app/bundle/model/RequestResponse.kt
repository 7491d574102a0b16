package app.bundle.model

import api.model.response.TransactionResponse
import java.util.Date

/**
 * Result of a transaction request: its id, error code, date, reverse state and API response.
 */
data class RequestResponse(val requestId: String? = null,
  var errorCode: String? = null,
  var date: Date? = null,
  var reverseState: ReverseState = ReverseState.NONE,
  var response: TransactionResponse? = null)
