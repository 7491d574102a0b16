/*
 * Sends a reverse-transaction request carrying only the transaction ID. The transaction must
 * already be set, or the lateinit access throws.
 */
package app.reversal.result

import android.content.ContentValues
import app.config.network.Request
import app.config.performMethodAction

internal fun TransactionHistoryDetailsViewModel.reverseTransactionCoroutine() {
    val method = Request.RequestMethod.REVERSE_TRANSACTION
    val content = ContentValues().apply {
        put(
           "transactionId", transaction.transactionId
        )
    }
    performMethodAction(method, content)
}
