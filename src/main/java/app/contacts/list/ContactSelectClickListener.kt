/*
 * Toggles a row's favourite icon. On removal, the icon always flips after the listener is
 * notified. On adding, it flips only when onFavouriteAdded returns true, so a refused add leaves
 * the icon unselected.
 */
package app.contacts.list

import android.view.View
import android.widget.ImageView
import app.bundle.action.ContactBean

class ContactSelectClickListener(
    val icon: ImageView,
    val holder: BusinessViewHolder,
    val contact: ContactBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (icon.isSelected) {
            holder.listener.onFavouriteRemoved(contact)
            icon.isSelected = !icon.isSelected
        } else {
            val contactCanBeAddedToFavourite = holder.listener.onFavouriteAdded(contact)
            if (contactCanBeAddedToFavourite) {
                icon.isSelected = !icon.isSelected
            }
        }
    }
}
