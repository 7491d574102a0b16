package app.event.details

import app.api.response.customer.ChargeResponse

/**
 * Quote of a transaction (receiver and charges) for the request id, or its error code.
 */
data class TransactionDetailsResultEvent(val requestId: String?, val response: ChargeResponse?, val errorCode: String?)
