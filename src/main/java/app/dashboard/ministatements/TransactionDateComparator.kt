/*
 * Passing the second transaction's date first to compareValues reverses the natural date order.
 */
package app.dashboard.ministatements

import app.banking.model.Transaction
import java.util.Comparator

// Orders transactions by date, newest first
class TransactionDateComparator: Comparator<Transaction> {

    override fun compare(first: Transaction, second: Transaction): Int =
            compareValues(second.date, first.date)
}
