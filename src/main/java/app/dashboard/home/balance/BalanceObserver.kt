/*
 * Logs each new balance list, pushes it into the fragment's adapter and redraws the whole
 * carousel, so balanceAdapter must already be assigned.
 */
package app.dashboard.home.balance

import androidx.lifecycle.Observer

class BalanceObserver(private val fragment: HomeFragment): Observer<List<HomeViewModel.BalanceItem>> {
    override fun onChanged(balance: List<HomeViewModel.BalanceItem>) {
        fragment.logger.debug("onChanged balance=$balance")
        fragment.balanceAdapter.also {
            it.items = balance
            it.notifyDataSetChanged()
        }
    }
}
