/*
 * Holds one transaction-history entry as a Parcelable so it can be passed between screens. By
 * default an entry is not reversible and has TimeoutResult as its reversal status.
 */
package app.reversal.result

import android.os.Parcelable
import app.transaction.type.TransactionType
import kotlinx.android.parcel.Parcelize
import java.util.Date

@Parcelize
data class TransactionHistoryDetails(
    val transactionId: String,
    val addresseeName: String,
    val addresseeCode: String,
    val transactionType: TransactionType,
    val date: Date,
    val amount: Double,
    val currency: String,
    val reversible: Boolean = false,
    val reversalStatus: ReversalResult = ReversalResult.TimeoutResult
) : Parcelable
