/*
 * Holds the views of a recipient summary row, each looked up by id through lazyDefault. The
 * inherited listener is the one ErrorActionClickListener calls when this row's error action is
 * tapped.
 */
package app.confirmation.bundle.ui

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import app.config.lazyDefault
import app.confirmation.adapter.ConfirmationActions
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView

class SummaryViewHolder(
    itemView: View,
    listener: ConfirmationActions
) : ConfirmationViewHolder(itemView, listener) {

    val nameView: AppCompatTextView by lazyDefault { itemView.findViewById(R.id.name) }
    val msisdnView: AppCompatTextView by lazyDefault { itemView.findViewById(R.id.msisdn) }
    val amountView: LibTextView by lazyDefault { itemView.findViewById(R.id.amount) }
    val descriptionView: LibTextView by lazyDefault { itemView.findViewById(R.id.description) }
    val iconError: ImageView by lazyDefault { itemView.findViewById(R.id.icError) }
    val progressBar: ProgressBar by lazyDefault { itemView.findViewById(R.id.progressBar) }
    /**
     * groupValues is typed as a plain View, so callers can only use View operations such as
     * visibility on it.
     */
    val groupValues: View by lazyDefault { itemView.findViewById(R.id.groupValues) }
}
