package app.di.modules

import app.fraud.ui.FraudPreventionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each call builds a new FraudPreventionViewModel; only AppStorage is resolved from the scope.
 */
object RouterDefinition : Function2<Scope, ParametersHolder, Any?> {
    /**
     * Creates an instance of [FraudPreventionViewModel] with the AppStorage taken from the scope.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): Any = FraudPreventionViewModel(
        storageManager = scope.get()
    )
}
