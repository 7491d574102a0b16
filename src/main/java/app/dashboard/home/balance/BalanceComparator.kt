package app.dashboard.home.balance

import app.bundle.action.LoginHistoryEntry
import app.config.CommonUtils

/**
 * Orders login history entries by login date, newest first.
 */
internal class BalanceComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Arguments are passed as (b, a), which reverses the natural date order.
        return CommonUtils.compareNullable((b as LoginHistoryEntry).loginDate, (a as LoginHistoryEntry).loginDate)
    }
}
