/*
 * Holds a business row's name and amount text views, each looked up on first access, plus the
 * listener the adapter calls on row taps.
 */
package app.businesses.pickable.list

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.business.PickableBusinessListener
import com.ixvoza.mpesa.R

class BusinessViewHolder(
    view: View,
    val listener: PickableBusinessListener,
) : RecyclerView.ViewHolder(view) {

    val nameView: AppCompatTextView by lazy { itemView.findViewById(R.id.businessName) }

    val amountView: AppCompatTextView by lazy { itemView.findViewById(R.id.businessAmount) }
}
