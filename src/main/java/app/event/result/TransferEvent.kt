package app.event.result

import android.content.ContentValues
import app.api.response.customer.ReverseTransactionResponse

/**
 * Result of a transaction reversal with the values the request was sent with: the reversal
 * response, or the error code and message.
 */
class TransferEvent private constructor(
    val transactionResponse: ReverseTransactionResponse?,
    val errorCode: String?,
    val errorMessage: String?,
    val values: ContentValues?
) {
    constructor(response: ReverseTransactionResponse, values: ContentValues?) : this(response, null, null, values)

    constructor(errorCode: String?, errorMessage: String?, values: ContentValues?) : this(null, errorCode, errorMessage, values)

    /** The reversal result as the reversal screen reads it (transfer.transactionResult.transactionStatus). */
    val transfer: Transfer?
        get() = transactionResponse?.let { Transfer(it.getPayload13()) }

    class Transfer(val transactionResult: ReverseTransactionResponse.ReverseTransactionPayload?)

    override fun toString(): String =
        "TransferEvent(transactionResponse=$transactionResponse, errorCode=$errorCode, errorMessage=$errorMessage)"
}
