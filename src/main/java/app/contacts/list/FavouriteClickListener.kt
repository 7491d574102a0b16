/*
 * Toggles a contact's favourite star: removing always flips the icon after notifying, while adding
 * flips it only when onFavouriteAdded returns true, so a refused add leaves it unselected.
 */
package app.contacts.list

import android.view.View
import android.widget.ImageView

class FavouriteClickListener(private val icon: ImageView, private val holder: ContactViewHolder) :
    View.OnClickListener {

    override fun onClick(view: View) {
        if (icon.isSelected) {
            holder.listener.onFavouriteRemoved(holder.contact)
            icon.isSelected = icon.isSelected.not()
        } else {
            if (holder.listener.onFavouriteAdded(holder.contact)) {
                icon.isSelected = icon.isSelected.not()
            }
        }
    }
}
