/*
 * Redraws the done screen's favourites button whenever the observed favourites change, ignoring
 * the emitted value itself.
 */
package app.dashboard.movemoney

import androidx.lifecycle.Observer
import app.bundle.action.ContactBean

internal class FavouritesObserver<T>(private val fragment: MoveMoneyDoneFragment, private val position: Int, private val transaction: ContactBean) : Observer<T> {

    override fun onChanged(t: T) {
        fragment.updateFavouritesButton(position, transaction)
    }

}
