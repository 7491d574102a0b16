package app.event.result

import android.content.ContentValues
import app.api.response.customer.RequestMoneyResponse

/**
 * Result of a money request with the values it was sent with: the response, or the error code and
 * message.
 */
class SubscriptionEvent private constructor(
    val response: RequestMoneyResponse?,
    val errorCode: String?,
    val errorMessage: String?,
    val values: ContentValues?
) {
    constructor(response: RequestMoneyResponse, values: ContentValues?) : this(response, null, null, values)

    constructor(errorCode: String?, errorMessage: String?, values: ContentValues?) : this(null, errorCode, errorMessage, values)

    override fun toString(): String =
        "SubscriptionEvent(response=$response, errorCode=$errorCode, errorMessage=$errorMessage)"
}
