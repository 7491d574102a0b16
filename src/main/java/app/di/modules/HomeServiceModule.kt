package app.di.modules

import app.onboarding.errors.OttActivationViewModel
import org.koin.core.scope.Scope
import x.c.c.l.a_2

internal object HomeServiceModule : Function2<Scope, a_2, Any> {
    /**
     * Builds an OttActivationViewModel from the scope's storage; the parameters are ignored.
     */
    override fun invoke(_scope: Scope, parameters: a_2) = OttActivationViewModel(
            appStorage = _scope.get(),
    )
}
