package app.requestmoney.list

import app.config.compareNullable
import java.time.Instant

// Comparator for non-PENDING statuses - ascending order (earliest dates first)
class RequestsDateComparator<T> : Comparator<T> {
    /**
     * Same ordering as PendingDateComparator, used for the non-pending section; the same cast and
     * parse rules apply.
     */
    override fun compare(o1: T, o2: T?): Int {
        val date1 = Instant.parse((o1 as RequestMoneyItem).requestMoney?.expiredDate)
        val date2 = Instant.parse((o2 as RequestMoneyItem).requestMoney?.expiredDate)
        return compareNullable(date1, date2)
    }
}
