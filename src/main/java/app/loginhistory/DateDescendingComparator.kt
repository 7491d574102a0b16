/*
 * Orders login history entries newest first by passing the two loginDate values to compareValues
 * in swapped order.
 */
package app.loginhistory

import app.bundle.action.LoginHistoryEntry

class DateDescendingComparator : Comparator<LoginHistoryEntry> {

    override fun compare(o1: LoginHistoryEntry, o2: LoginHistoryEntry): Int {
        return compareValues(o2.loginDate, o1.loginDate)
    }
}
