package app.event.result

import api.model.response.TransactionResponse

/**
 * Result of one transaction request: the transaction, or the error code, under the request id.
 */
data class RequestTransactionEvent(val requestId: String?, val errorCode: String?, val transactionResponse: TransactionResponse?)
