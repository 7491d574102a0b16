/*
 * Builds a new PinViewModel with the scope's AppStorage and a ScopeProviderLazy over the same
 * scope, which fetches the Android context each time it is invoked.
 */
package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.pin.PinViewModel
import app.storage.AppStorage

/**
 * Factory: 
 * Creates an instance of [PinViewModel].
 */
object WalletRepositoryFactory : (Scope, ParametersHolder) -> PinViewModel {
    override fun invoke(p1: Scope, p2: ParametersHolder): PinViewModel {
        return PinViewModel(p1.get(AppStorage::class, null, null) as AppStorage,
                ScopeProviderLazy(p1))
    }
}
