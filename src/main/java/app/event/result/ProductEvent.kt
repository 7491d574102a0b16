package app.event.result

import app.api.response.customer.ReceiptResponse

/**
 * Result of a transaction search: the receipt, or the error code and message.
 */
class ProductEvent private constructor(
    val transactionResponse: ReceiptResponse?,
    val errorCode: String?,
    val errorMessage: String?
) {
    constructor(response: ReceiptResponse) : this(response, null, null)

    constructor(errorCode: String?, errorMessage: String?) : this(null, errorCode, errorMessage)

    override fun toString(): String =
        "ProductEvent(transactionResponse=$transactionResponse, errorCode=$errorCode, errorMessage=$errorMessage)"
}
