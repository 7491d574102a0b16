package app.filter;

import android.widget.Filterable;

import java.util.List;

/**
 * A list object which is capable of filtering itself.
 *
 * @param <T> The object type of the list.
 */
public interface FilterableList<T> extends Filterable {

    /**
     * Gets all items of the list.
     *
     * @return A list with all the items contained in this object.
     */
    List<T> getAllItems();

    /**
     * Gets all items currently available in the filtered list.
     *
     * @return The list of the filtered items.
     */
    List<T> getItems();

    /**
     * Resets all items in the list.
     */
    void reset();
}
