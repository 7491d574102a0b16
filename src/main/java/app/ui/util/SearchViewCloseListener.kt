package app.ui.util

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView

class SearchViewCloseListener(
        private val closeButton: ImageView,
        private val delegateListener: SearchView.l?,
) : SearchView.l {

    /**
     * Shows the close button on every call, then defers to the delegate, or returns false without
     * one.
     */
    override fun g(text: String?): Boolean {
        closeButton.visibility = View.VISIBLE
        return delegateListener?.g(text) ?: false
    }

    override fun p(text: String?): Boolean {
        return delegateListener?.p(text) ?: false
    }
}
