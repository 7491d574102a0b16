package app.event.result

import api.model.response.TransactionResponse
import app.api.response.customer.ReverseTransactionResponse

/**
 * Result of a reversal answered by TRANSACTION_RESULT: the transaction, or the error code.
 */
data class ReverseTransactionEvent(val transactionResponse: TransactionResponse?, val errorCode: String?) {

    /** The reversal's answer as the transaction result the move money flow reads. */
    constructor(response: ReverseTransactionResponse) : this(TransactionResponse.EmptyTransactionResponse().apply {
        setPayload(TransactionResponse.TransactionPayload().apply {
            setTransactionStatus(response.getPayload13()?.transactionStatus)
        })
    }, null)
}
