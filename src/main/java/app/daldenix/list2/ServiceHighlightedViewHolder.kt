/*
 * Holds one highlighted service card's title, icon, background and beta status views, each found
 * once on first access through lazy. It also carries the click listener that ServiceClickListener
 * calls, while ServiceHighlightedAdapter binds text and images into these views.
 */
package app.daldenix.list2

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView

class ServiceHighlightedViewHolder(view: View, val listener: ItemClickListener) : RecyclerView.ViewHolder(view) {

    val serviceTitle by lazy { itemView.findViewById<LibTextView>(R.id.serviceHighlightedTitle) }
    val serviceIcon by lazy { itemView.findViewById<AppCompatImageView>(R.id.serviceHighlightedIcon) }
    val serviceBackground by lazy { itemView.findViewById<AppCompatImageView>(R.id.serviceHighlightedBackground) }
    val serviceStatus by lazy { itemView.findViewById<LibTextView>(R.id.serviceHighlightedStatus) }


}
