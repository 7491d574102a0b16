package app.airtime.tabs

import androidx.fragment.app.Fragment
import app.dashboard.DashboardViewModel

/**
 * Deferred provider: nothing is created until invoke is called.
 */
class LazyGiftService(private val owner: Fragment) : () -> Any? {
    override fun invoke(): Any? = toParameters(owner.createViewModel<DashboardViewModel>())
}
