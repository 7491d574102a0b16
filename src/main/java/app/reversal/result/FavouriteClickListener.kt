/*
 * Toggles a contact's favourite status when the icon is tapped, reading the icon's selected state
 * as the current status, then redraws the favourites row.
 */
package app.reversal.result

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.bundle.action.ContactBean

internal class FavouriteClickListener(
    private val icon: AppCompatImageView,
    private val fragment: PaymentConfirmFragment,
    isFavourite: Boolean,
    private val favouriteItem: ContactBean,
) : View.OnClickListener {
    @Override
    override fun onClick(v: View?) {
        // The selected state is set by updateFavouriteState, so it matches the status from the
        // last redraw.
        if (icon.isSelected) {
            fragment.viewModel.onFavouriteRemoved(favouriteItem)
        } else {
            fragment.viewModel.onFavouriteAdded(favouriteItem)
        }

        // Redraws the label and icon, and binds a new listener to the new state.
        PaymentConfirmFragment.updateFavouriteState(fragment = fragment, favouriteItem = favouriteItem)

    }

}
