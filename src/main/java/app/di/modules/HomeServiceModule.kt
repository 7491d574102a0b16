/*
 * Koin factory function that builds an OttActivationViewModel whose storageManager is resolved
 * from the given scope; parameters are ignored.
 */
package app.di.modules

import app.onboarding.errors.OttActivationViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object HomeServiceModule : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(_scope: Scope, parameters: ParametersHolder) = OttActivationViewModel(
            storageManager = _scope.get(),
    )
}
