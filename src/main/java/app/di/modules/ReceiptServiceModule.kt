package app.di.modules

import app.daldenix.list.DaldeNixListViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ReceiptServiceModule : Function2<Scope, ParametersHolder, Any> {
    /**
     * Builds a DaldeNixListViewModel with the scope's mini-app manager; the parameters are
     * ignored.
     */
    override fun invoke(_scope: Scope, parameters: ParametersHolder) = DaldeNixListViewModel(
            daldeNixManager = _scope.get(),
    )
}
