package b.a.a.a.a.menulist.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.config.lazyDefault
import com.ixvoza.mpesa.R

/**
 * Holds the current balance view of a menu item
 *
 * @param view the view for this holder
 */
class CurrentBalanceViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

     /**
      * The item layout must hold a text view with id currentBalance of this type.
      */
     val currentBalanceView: AppCompatTextView by lazyDefault { view.findViewById(R.id.currentBalance) }

}
