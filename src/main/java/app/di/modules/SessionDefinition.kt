package app.di.modules

import app.storage.AppStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Reads the customer's MSISDN from storage on every invocation, so nothing is cached here.
 */
object SessionDefinition : Function2<Scope, ParametersHolder, Any?> {

    /**
     * Returns the customer's MSISDN as the AppStorage in the scope holds it (the transaction forms'
     * own number).
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): Any = scope.get<AppStorage>().getMsisdn()
}
