package app.event.result

import api.model.response.TransactionResponse

/**
 * Result of a reversal answered by TRANSACTION_RESULT: the transaction, or the error code.
 */
data class ReverseTransactionEvent(val transactionResponse: TransactionResponse?, val errorCode: String?)
