/*
 * Models the rows of the transaction details list as a closed set of variants, each with an id, a
 * label and a fixed type number: 0 text, 1 name and code, 2 amount.
 */
package app.reversal.result

import app.transaction.type.TransactionType
import java.math.BigDecimal

sealed class TransactionListItem(val id: String, val type: Int, val label: String) {

    class TextItem(
        id: String,
        label: String,
        val value: String
    ) : TransactionListItem(id, 0, label)

    class CodeItem(
        id: String,
        label: String,
        val name: String,
        val code: String
    ) : TransactionListItem(id, 1, label)

    class AmountItem(
        id: String,
        label: String,
        val amount : BigDecimal,
        val currency: String,
        val transactionType: TransactionType
    ) : TransactionListItem(id, 2, label)

}
