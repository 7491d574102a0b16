package app.di.modules

import android.content.Context
import app.storage.AppStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Calls readStoredValue() on every invocation, so nothing is cached here.
 */
object SessionDefinition : Function2<Scope, ParametersHolder, Any?> {

    /**
     * Returns the result of calling readStoredValue() on the AppStorage in the scope.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): Any = scope.get<AppStorage>().getLabel(scope.get<Context>())
}
