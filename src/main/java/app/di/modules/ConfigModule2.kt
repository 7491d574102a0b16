package app.di.modules

import app.syvino.SyviNoViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ConfigModule2 : Function2<Scope, ParametersHolder, Any> {
    /**
     * Builds an SyviNoViewModel with no dependencies; the scope and parameters are unused.
     */
    override fun invoke(_scope: Scope, parameters: ParametersHolder) = SyviNoViewModel()
}
