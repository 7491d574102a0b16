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
)
