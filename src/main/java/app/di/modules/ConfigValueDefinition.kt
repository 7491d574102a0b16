package app.di.modules

import app.contacts.sync.ContactsCoordinator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolves ContactsCoordinator first, so this fails if no coordinator is registered.
 */
object ConfigValueDefinition : Function2<Scope, ParametersHolder, Any?> {

    /**
     * Returns the sync helper of the ContactsCoordinator taken from the scope.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): Any = scope.get<ContactsCoordinator>().syncHelper
}
