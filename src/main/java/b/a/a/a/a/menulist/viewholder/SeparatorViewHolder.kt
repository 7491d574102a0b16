package b.a.a.a.a.menulist.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.config.lazyDefault
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView

/**
 * Holds all views displayed by the separator menu item
 *
 * @param view the view for this holder
 */
class SeparatorViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

     /**
      * The view with id textSeparatorItem must be a LibTextView, not a plain text view.
      */
     val separatorView: LibTextView by lazyDefault { view.findViewById(R.id.textSeparatorItem) }

}
