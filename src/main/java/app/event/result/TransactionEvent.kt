package app.event.result

import android.content.ContentValues
import api.model.response.BundleTransactionResponse

/**
 * Result of a bundle transaction with the values it was sent with: the response, or the error code
 * and message.
 */
class TransactionEvent private constructor(
    val transactionResponse: BundleTransactionResponse?,
    val errorCode: String?,
    val errorMessage: String?,
    val values: ContentValues?
) {
    constructor(response: BundleTransactionResponse, values: ContentValues?) : this(response, null, null, values)

    constructor(errorCode: String?, errorMessage: String?, values: ContentValues?) : this(null, errorCode, errorMessage, values)

    override fun toString(): String =
        "TransactionEvent(transactionResponse=$transactionResponse, errorCode=$errorCode, errorMessage=$errorMessage)"
}
