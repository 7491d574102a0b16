/*
 * Holds one mini app row's title, icon and beta status views, each looked up once on first access
 * through lazy, and carries the click listener that MiniAppClickListener calls.
 */
package app.daldenix.list2

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView

class MiniAppViewHolder(view: View, val listener: ItemClickListener) : RecyclerView.ViewHolder(view) {

    val title by lazy { itemView.findViewById<AppCompatTextView>(R.id.miniAppTitle) }
    val icon by lazy { itemView.findViewById<ImageView>(R.id.miniAppIcon) }
    val status by lazy { itemView.findViewById<LibTextView>(R.id.miniAppStatus) }

}
