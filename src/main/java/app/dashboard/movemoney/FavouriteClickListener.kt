/*
 * Toggles the done screen's contact in or out of favourites on click, deciding from the icon's
 * current selected state. It then has the fragment redraw the favourites button.
 */
package app.dashboard.movemoney

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.bundle.action.ContactBean

internal class FavouriteClickListener(private val favouriteIcon: AppCompatImageView, private val fragment: MoveMoneyDoneFragment, isFavourite: Boolean, private val contact: ContactBean, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (favouriteIcon.isSelected) {
            fragment.contactViewModel.onFavouriteRemoved(contact)
        } else {
            fragment.contactViewModel.onFavouriteAdded(contact)
        }
        fragment.updateFavouritesButton(position, contact)
    }

}
