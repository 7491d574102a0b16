/*
 * Looks up the title, description, card and image views of one layout_discover_item row once, so
 * binding does not repeat findViewById; the description view is the one LineCountUpdater measures.
 */
package app.filter

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView

internal class DiscoverViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: LibTextView = view.findViewById(R.id.homeDiscoverItemTitle)
    val description: LibTextView = view.findViewById(R.id.homeDiscoverItemDescription)
    val card : CardView = view.findViewById(R.id.homeCardDiscoverItem)
    val image : ImageView = view.findViewById(R.id.homeDiscoverItemImage)
}
