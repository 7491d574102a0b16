/*
 * Koin factory function that builds an AccountActivationViewModel; its storageManager comes from
 * the scope passed to invoke, and the parameters go unused.
 */
package app.di.modules

import app.accountactivation.AccountActivationViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object TransferServiceModule : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(_scope: Scope, parameters: ParametersHolder) = AccountActivationViewModel(
            storageManager = _scope.get(),
    )
}
