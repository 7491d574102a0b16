/*
 * Filters mini apps by a case-insensitive substring match on their names, lowercasing both sides
 * with the default locale. performFiltering runs on Filter's worker thread and reads
 * filterableList.allItems under that list's lock. publishResults runs on the UI thread, replaces
 * the contents of filterableList.items under its lock, then calls reset.
 */
package app.filter

import android.widget.Filter
import app.form.value.MiniApp
import java.util.Locale

internal class DiscoverFilter(val filterableList: FilterableList<MiniApp>) : Filter() {

    override fun performFiltering(constraint: CharSequence): FilterResults {
        val searchString = constraint.toString().lowercase(Locale.getDefault())
        val result = FilterResults()
        val filteredList = ArrayList<MiniApp>()
        val originalItems = filterableList.allItems
        synchronized(originalItems) {
            // An empty constraint keeps every item; otherwise "pay" matches a name such as
            // "PayBill" because both sides are lowercased.
            if (constraint.isEmpty()) {
                filteredList.addAll(originalItems)
            } else {
                for (item in originalItems) {
                    if (item.miniAppName.lowercase(Locale.getDefault()).contains(searchString)) {
                        filteredList.add(item)
                    }
                }
            }
        }
        result.count = filteredList.size
        result.values = filteredList
        return result
    }

    override fun publishResults(constraint: CharSequence, results: FilterResults) {
        val outerList = results.values as List<MiniApp>
        val currentItems = filterableList.items
        // Clearing and refilling under the lock keeps anything else synchronizing on this list
        // from seeing it half-replaced.
        synchronized(currentItems) {
            currentItems.clear()
            currentItems.addAll(outerList)
        }
        filterableList.reset()
    }

}
