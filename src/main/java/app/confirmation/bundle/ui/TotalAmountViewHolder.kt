/*
 * Holds the title and subtitle views of the total-amount row, each looked up by id through
 * lazyDefault.
 */
package app.confirmation.bundle.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.config.lazyDefault
import app.confirmation.adapter.TransactionFieldWriter
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView

class TotalAmountViewHolder(
    itemView: View,
    private val listener: TransactionFieldWriter
) : RecyclerView.ViewHolder(itemView) {

    val titleView: LibTextView by lazyDefault { itemView.findViewById(R.id.total_amount_title) }
    val subtitleView: LibTextView by lazyDefault { itemView.findViewById(R.id.total_amount_subtitle) }
}
