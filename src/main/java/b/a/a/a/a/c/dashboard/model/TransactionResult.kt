/*
 * Holds a transaction id and an optional status, mapped from JSON by Gson field names.
 */
package b.a.a.a.a.c.dashboard.model

import com.google.gson.annotations.SerializedName

data class TransactionResult(
    @SerializedName("transactionId") val transactionId: String,
    @SerializedName("transactionStatus") val transactionStatus: String? = null
)
