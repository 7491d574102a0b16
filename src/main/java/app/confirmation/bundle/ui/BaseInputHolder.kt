/*
 * Common base for the input holders. It supplies a TextWatcher that routes every edit back into
 * the subclass through onInputChanged and, optionally, through onEditableChanged.
 */
package app.confirmation.bundle.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.config.lazyDefault

abstract class BaseInputHolder(view: View) : RecyclerView.ViewHolder(view) {

    val textWatcher: TextWatcher by lazyDefault { TextChangeWatcher(this) }

    abstract fun onInputChanged(changedText: String)

    open fun onEditableChanged(editable: Editable?) {}

}
