/*
 * Search query listener that wraps an optional delegate. Every text change shows the close button,
 * and both callbacks then forward to the delegate, returning false when there is none.
 */
package app.ui.util

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView

class SearchViewCloseListener(
        private val closeButton: ImageView,
        private val delegateListener: SearchView.OnQueryTextListener?,
) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(text: String?): Boolean {
        closeButton.visibility = View.VISIBLE
        return delegateListener?.onQueryTextChange(text) ?: false
    }

    override fun onQueryTextSubmit(text: String?): Boolean {
        return delegateListener?.onQueryTextSubmit(text) ?: false
    }
}
