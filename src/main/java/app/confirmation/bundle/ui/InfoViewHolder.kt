/*
 * Holds the views of an informational row in the confirmation list. Each view is looked up by id
 * through lazyDefault. A binder can toggle the progress bar and the value group.
 */
package app.confirmation.bundle.ui

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import app.config.lazyDefault
import app.confirmation.adapter.ConfirmationActions
import com.ixvoza.mpesa.R

class InfoViewHolder(
    itemView: View,
    listener: ConfirmationActions
) : ConfirmationViewHolder(itemView, listener) {

    private val infoLabel: AppCompatTextView by lazyDefault { itemView.findViewById(R.id.infoLabel) }
    private val infoBoldValue: AppCompatTextView by lazyDefault { itemView.findViewById(R.id.infoBoldValue) }
    private val infoValue: AppCompatTextView by lazyDefault { itemView.findViewById(R.id.infoValue) }
    val progressBar: ProgressBar by lazyDefault { itemView.findViewById(R.id.progressBar) }
    val groupValues: Group by lazyDefault { itemView.findViewById(R.id.groupValues) }

    /**
     * These public getters expose the private text views under role names, so binders use label,
     * value and valueSecondary instead of layout ids.
     */
    val label: AppCompatTextView
        get() = infoLabel

    val value: AppCompatTextView
        get() = infoBoldValue

    val valueSecondary: AppCompatTextView
        get() = infoValue
}
