package app.contacts.sync

import app.config.CommonUtils
import app.form.value.MiniApp
import java.util.Comparator
import java.util.Locale

/**
 * Compares mini-apps by their name, ignoring case.
 */
class MiniAppNameComparator<T> : Comparator<T> {

    /**
     * Sorts mini-apps based solely on their name
     */
    override fun compare(o: T, o1: T): Int {
        // Both arguments are cast to MiniApp, so any other element type throws ClassCastException.
        // Lowercasing uses the device's default locale, so the ordering can differ between
        // locales.
        val name = (o as MiniApp).name.lowercase(Locale.getDefault())
        val name1 = (o1 as MiniApp).name.lowercase(Locale.getDefault())
        return CommonUtils.compareNullable(name, name1)
    }
}
