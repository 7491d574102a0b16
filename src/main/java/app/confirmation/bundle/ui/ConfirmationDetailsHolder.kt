/*
 * Gives a confirmation row's binding code typed handles to its name, number, amount and status
 * views, each found by id on itemView through lazyDefault. It also carries the RequestResponse the
 * row stands for, while the view and ConfirmationActions listener pass straight to
 * ConfirmationViewHolder.
 */
package app.confirmation.bundle.ui

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import app.bundle.model.RequestResponse
import app.config.lazyDefault
import app.confirmation.adapter.ConfirmationActions
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView

class ConfirmationDetailsHolder(view: View, listener: ConfirmationActions) : ConfirmationViewHolder(view, listener) {

    val name: AppCompatTextView by lazyDefault {
        itemView.findViewById<AppCompatTextView>(
            R.id.name
        )
    }
    val msisdn: AppCompatTextView by lazyDefault {
        itemView.findViewById<AppCompatTextView>(
            R.id.msisdn
        )
    }
    val amount: LibTextView by lazyDefault {
        itemView.findViewById<LibTextView>(
            R.id.amount
        )
    }
    val description: LibTextView by lazyDefault {
        itemView.findViewById<LibTextView>(
            R.id.description
        )
    }
    val reverse: LibTextView by lazyDefault {
        itemView.findViewById<LibTextView>(
            R.id.reverse
        )
    }
    val errorIcon: ImageView by lazyDefault { itemView.findViewById<ImageView>(R.id.icError) }
    val progressBar: ProgressBar by lazyDefault { itemView.findViewById<ProgressBar>(R.id.progressBar) }
    /**
     * Looked up as a plain View, so any view type with the groupValues id fits.
     */
    val groupValues: View by lazyDefault {
        itemView.findViewById<View>(
            R.id.groupValues
        )
    }

    /**
     * lateinit: it must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var model: RequestResponse
}
