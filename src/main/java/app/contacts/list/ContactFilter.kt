/*
 * Filters contacts by a search string and copies the matches into the list's visible items.
 * performFiltering reads filterableList.allItems and builds a new list. publishResults then
 * replaces the contents of filterableList.items and calls reset(). Each step locks the list it
 * touches while it works.
 */
package app.contacts.list

import android.widget.Filter
import app.bundle.action.ContactBean
import app.filter.FilterableList

internal class ContactFilter(val filterableList: FilterableList<ContactBean>) : Filter() {
    override fun performFiltering(constraint: CharSequence): FilterResults {
        val filterString = constraint.toString()
        val results = FilterResults()
        val suggestions = arrayListOf<ContactBean>()

        val originalItems = filterableList.allItems
        synchronized(originalItems) {
            // A blank constraint such as "  " keeps every item, including section rows and
            // selected contacts, which the search branch drops.
            if (constraint.isBlank()) {
                // if constraint is blank return the full listItems
                suggestions.addAll(originalItems)
            } else {
                for (person in originalItems) {
                    // Matching is a case-insensitive substring test on label, shortCode or msisdn,
                    // with null fields treated as empty; for example, "ann" matches the label
                    // "Joanne".
                    if (person.contactType != ContactBean.ContactType.SECTION && !person.selected &&
                        (person.label.orEmpty().contains(filterString, true) ||
                                person.shortCode.orEmpty().contains(filterString, true) ||
                                person.msisdn.orEmpty().contains(filterString, true))
                    ) {
                        suggestions.add(person)
                    }
                }
            }
        }

        // Set and return
        results.values = suggestions
        results.count = suggestions.size

        return results
    }

    override fun publishResults(constraint: CharSequence, results: FilterResults) {
        // This cast holds because values is always the ArrayList built in performFiltering.
        val value = (results.values as List<ContactBean>)
        // The list's contents are replaced rather than the reference, so anything holding this
        // same list sees the new items.
        val currentItems = filterableList.items as MutableList<ContactBean>

        synchronized(currentItems) {
            currentItems.clear()
            currentItems.addAll(value)
        }

        filterableList.reset()
    }

}
