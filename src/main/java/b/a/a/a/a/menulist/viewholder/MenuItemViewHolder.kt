package b.a.a.a.a.menulist.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.config.injectLogger
import app.config.lazyDefault
import com.ixvoza.mpesa.R

 /**
  * Holds all views displayed by a menu item
  *
  * @param view the view for this holder
  */
 class MenuItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

   private val binding by injectLogger()
   /**
    * The item layout must hold views with these ids, of the declared types.
    */
   val imageView: AppCompatImageView by lazyDefault { view.findViewById(R.id.imageMenuItem) }
   val textView: AppCompatTextView by lazyDefault { view.findViewById(R.id.textMenuItem) }
   /**
    * Declared as a plain View, so any view type may carry this id.
    */
   val chevronView: View by lazyDefault { view.findViewById(R.id.menuItemChevronRight) }

 }
