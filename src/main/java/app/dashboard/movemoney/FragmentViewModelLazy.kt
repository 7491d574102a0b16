/*
 * Supplies the DashboardViewModel shared with the fragment's activity through Koin each time it is
 * invoked, so it can serve as a lazy initializer.
 */
package app.dashboard.movemoney

import androidx.fragment.app.Fragment
import app.dashboard.DashboardViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class FragmentViewModelLazy(private val fragment: Fragment, paramQualifier: Qualifier?, parameters: ParametersDefinition?) : () -> DashboardViewModel {
    override fun invoke(): DashboardViewModel {
        return fragment.getSharedViewModel<DashboardViewModel>()
    }
}
