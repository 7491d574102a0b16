package app.di.modules

import app.accountactivation.AccountActivationViewModel
import org.koin.core.scope.Scope
import x.c.c.l.a_2

internal object TransferServiceModule : Function2<Scope, a_2, Any> {
    /**
     * Builds an AccountActivationViewModel from the scope's storage; the parameters are ignored.
     */
    override fun invoke(_scope: Scope, parameters: a_2) = AccountActivationViewModel(
            appStorage = _scope.get(),
    )
}
