package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Ignores both scope and params; the instance comes from t0().
 */
object PaymentSdkDefinition : Function2<Scope, ParametersHolder, Any?> {

    /**
     * Provides the instance returned by the library's static factory.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): Any = b.f.a.c.e.o.a_2.isOffNetUser()
}
