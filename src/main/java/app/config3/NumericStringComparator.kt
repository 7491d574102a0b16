package app.config3

import app.bundle.action.BundleItem

/**
 * Compares two BundleItem objects that have their `amount` fields as strings.
 * This comparison is based on the numeric value of the `amount` fields, not lexicographically.
 */
class NumericStringComparator : Comparator<BundleItem> {
    override fun compare(e1: BundleItem?, e2: BundleItem?): Int {
        return when {
            // Handle null values. If both are null, treat them as equal.
            e1 == null && e2 == null -> 0
            e1?.amount == null && e2?.amount == null -> 0
            e1?.amount == null -> -1  // e1 is smaller if it's null
            e2?.amount == null -> 1   // e2 is smaller if it's null

            // Compare the numeric values of the amounts
            else -> e1!!.amount!!.toDouble().compareTo(e2!!.amount!!.toDouble())
        }
    }
}
