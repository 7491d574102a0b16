/*
 * Sealed set of list rows, date separators and transaction entries, so a when over an item can
 * cover both cases without an else branch.
 */
package app.placeholder

import app.transaction.type.TransactionType
import java.util.Date

sealed class TransactionListItem {
    data class SeparatorDate(val day: Date) : TransactionListItem()

    data class Transaction(
        val transactionId: String,
        val description: String,
        val transactionType: TransactionType,
        val date: Date,
        val amount: Double,
        val currency: String,
        val addresseeName: String,
        val addresseeCode: String,
        val isReversible: Boolean
    ) : TransactionListItem()
}
