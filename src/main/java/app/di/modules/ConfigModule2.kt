package app.di.modules

import app.dashboard.services.viewmodel.ServicesListViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ConfigModule2 : Function2<Scope, ParametersHolder, Any> {
    /**
     * Builds the services list view model (ServicesListViewModel) with no dependencies; the scope and parameters are unused.
     */
    override fun invoke(_scope: Scope, parameters: ParametersHolder) = ServicesListViewModel()
}
