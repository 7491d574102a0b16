/*
 * Handles add-button taps by passing the view model's selected contact to onFavouriteAdded and
 * resetting the picker state when that succeeds.
 */
package app.business

import android.view.View
import app.contacts.favourites.ContactsPickerEvent
import app.livedata.ConsumableEvent as Event

class AddButtonClickListener(
    private val fragment: AddFavouriteBusinessFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel.apply {
            selected?.let {
                // Nothing is reset when there is no selection or onFavouriteAdded returns false,
                // so the form keeps what the user typed.
                if (onFavouriteAdded(it)) {
                    mutableEvents.value = ContactsPickerEvent.InitialLoadEvent
                    mutableCount.value = Event(0)
                    clearSelection()
                }
            }
        }
    }
}
