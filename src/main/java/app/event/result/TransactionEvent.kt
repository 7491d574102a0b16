package app.event.result

import android.content.ContentValues
import api.model.response.BundleTransactionResponse
import app.bundle.action.BundleItem

/**
 * Result of a bundle transaction with the values it was sent with: the response, or the error code
 * and message; bundleOffer is the upsell offer to show instead, when one came with it.
 */
class TransactionEvent private constructor(
    val response: BundleTransactionResponse?,
    val errorCode: String?,
    val errorMessage: String?,
    val values: ContentValues?,
    val bundleOffer: BundleItem?
) {
    constructor(response: BundleTransactionResponse, values: ContentValues?) : this(response, null, null, values, null)

    constructor(errorCode: String?, errorMessage: String?, values: ContentValues?) : this(null, errorCode, errorMessage, values, null)

    override fun toString(): String =
        "TransactionEvent(response=$response, errorCode=$errorCode, errorMessage=$errorMessage, bundleOffer=$bundleOffer)"
}
