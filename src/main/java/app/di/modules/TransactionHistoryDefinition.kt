package app.di.modules

import app.dashboard.airtime.bundles.viewmodel.BundlesViewModel
import app.dashboard2.DashboardViewModelInterface
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransactionHistoryDefinition : Function2<Scope, ParametersHolder, Any?> {
    /**
     * The invoke function returns an instance of BundlesViewModel, by providing a data source (AppStorage)
     * and the DashboardViewModelInterface passed as parameter.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): Any {
        // The first parameter must be a DashboardViewModelInterface; the view model receives this
        // caller-supplied dashboard, not one resolved from the scope.
        val (dashboard: DashboardViewModelInterface) = params
        return BundlesViewModel(
            storageManager = scope.get(),
            dashBoardViewModelInterface = dashboard
        )
    }
}
