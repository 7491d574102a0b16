package app.bundle.model

import api.model.statement.ResultCode

/**
 * Represents the details of a transaction
 */
data class TransactionDetails(
    val requestId: String? = null,
    val amount: String? = null,
    val charges: String? = null,
    val total: String? = null,
    val destinationName: String? = null,
    val network: String? = null,
    val registered: Boolean? = null,
    val rate: String? = null,
    val withdrawFee: Validation? = null,
    val overdraft: ValidationDetails? = null,
    var remainingFreeAmount: String? = null,
    var paymentId: String? = null,
    var status: ResultCode? = null,
    var isLoading: Boolean = true,
    var governmentCharge: String? = null
)
