package app.miniapp.model

import b.a.a.a.a.c.dashboard.model.TransactionResult
import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, a no-arg constructor exists, and absent JSON keys keep
 * these defaults.
 */
data class MiniAppTransactionResult(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("result")
    val result: TransactionResult? = null
) {
    /** A payment's outcome as the move-money flow reports it: its receipt, or the error code. */
    constructor(isSuccessful: Boolean, reference: TransactionResult? = null, message: String? = null) :
        this(isSuccessful, message, reference)
}
