package app.di.modules

import app.pinreset.PinResetViewModel
import org.koin.core.scope.Scope
import x.c.c.l.a_2

internal object NotificationServiceModule : Function2<Scope, a_2, Any> {
    /**
     * Builds a PinResetViewModel from the scope's storage; the parameters are ignored.
     */
    override fun invoke(_scope: Scope, parameters: a_2) = PinResetViewModel(
            appStorage = _scope.get(),
    )
}
