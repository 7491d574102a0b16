package b.a.a.a.a.menulist.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.config.lazyDefault
import com.ixvoza.mpesa.R

/**
 * Holds the title and subtitle views of a menu item
 *
 * @param view the view for this holder
 */
class TitleSubtitleViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The item layout must hold text views with ids title and subtitle of this type.
     */
    val titleView: AppCompatTextView by lazyDefault { view.findViewById(R.id.title) }
    val subtitleView: AppCompatTextView by lazyDefault { view.findViewById(R.id.subtitle) }

}
