package app.requestmoney.list

import app.config.compareNullable
import java.time.Instant

// Comparator for PENDING status - ascending order (earliest dates first)
class PendingDateComparator<T> : Comparator<T> {
    /**
     * Sorts by expiredDate, earliest first. Items must be RequestMoneyItem with instant-formatted
     * dates, or the cast or parse throws.
     */
    override fun compare(o1: T, o2: T?): Int {
        val date1 = Instant.parse((o1 as RequestMoneyItem).requestMoney?.expiredDate)
        val date2 = Instant.parse((o2 as RequestMoneyItem).requestMoney?.expiredDate)
        return compareNullable(date1, date2)
    }
}
