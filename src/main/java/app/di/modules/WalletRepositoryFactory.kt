package app.di.modules

import app.pin.PinViewModel
import app.storage.AppStorage

/**
 * Factory: 
 * Creates an instance of [PinViewModel].
 */
object WalletRepositoryFactory : (x.c.c.o.a_2, x.c.c.l.a_2) -> PinViewModel {
    override fun invoke(p1: x.c.c.o.a_2, p2: x.c.c.l.a_2): PinViewModel {
        // The second argument defers work on p1 until PinViewModel invokes it.
        return PinViewModel(p1.a(AppStorage::class, null, null) as AppStorage,
                ScopeProviderLazy(p1))
    }
}
