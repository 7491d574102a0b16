/*
 * Redraws the fragment's favourites label and icon for one contact on every change, ignoring the
 * value itself.
 */
package app.reversal.result

import androidx.lifecycle.Observer
import app.bundle.action.ContactBean

internal class TransactionsObserver<T> (
    private val fragment: PaymentConfirmFragment,
    private val favouriteItem: ContactBean,
) : Observer<T> {
    @Override
    override fun onChanged(value: T) {
        PaymentConfirmFragment.updateFavouriteState(fragment = fragment, favouriteItem = favouriteItem)
    }
}
