package app.di.modules

import app.syvino.SyviNoViewModel
import org.koin.core.scope.Scope
import x.c.c.l.a_2

internal object ConfigModule2 : Function2<Scope, a_2, Any> {
    /**
     * Builds an SyviNoViewModel with no dependencies; the scope and parameters are unused.
     */
    override fun invoke(_scope: Scope, parameters: a_2) = SyviNoViewModel()
}
