package app.di.modules

import app.dashboard.services.viewmodel.ServicesViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ServicesViewModelDefinition : Function2<Scope, ParametersHolder, Any> {
    /**
     * Builds the services screen view model from the scope's mini app manager and storage; the
     * parameters are ignored.
     */
    override fun invoke(_scope: Scope, parameters: ParametersHolder) = ServicesViewModel(
            daldeNixManager = _scope.get(),
            storageManager = _scope.get(),
    )
}
