package app.di.modules

import app.movemoney.transaction.SimpleContactsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each call builds a new view model; only the ContactManager is resolved from the scope.
 */
object AccountRepositoryDefinition : Function2<Scope, ParametersHolder, Any?> {

    /**
     * Creates a SimpleContactsViewModel with the ContactManager taken from the scope.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): Any = SimpleContactsViewModel(
        contactManager = scope.get()
    )
}
