package b.a.a.a.a.menulist.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.config.lazyDefault
import com.ixvoza.mpesa.R

/**
 * Holds the text and description views of a menu item
 *
 * @param view the view for this holder
 */
class TextDescriptionViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The item layout must hold text views with ids textMenuItem and descriptionMenuItem of this
     * type.
     */
    val textView: AppCompatTextView by lazyDefault { view.findViewById(R.id.textMenuItem) }
    val descriptionView: AppCompatTextView by lazyDefault { view.findViewById(R.id.descriptionMenuItem) }

}
