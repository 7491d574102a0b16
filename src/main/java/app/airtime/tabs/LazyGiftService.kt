/*
 * Function object that, when invoked, wraps the owner's activity-shared DashboardViewModel in Koin
 * parameters, so the view model is resolved only at call time.
 */
package app.airtime.tabs

import androidx.fragment.app.Fragment
import app.dashboard.DashboardViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.parametersOf

class LazyGiftService(private val owner: Fragment) : () -> Any? {
    override fun invoke(): Any? = parametersOf(owner.getSharedViewModel<DashboardViewModel>())
}
