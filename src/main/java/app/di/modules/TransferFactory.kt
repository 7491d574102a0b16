package app.di.modules

import app.contacts.sync.ContactsCoordinator
import app.storage.AppStorage
import app.velmezo.VelmeZoViewModel

/**
 * Factory: 
 * Creates an instance of [VelmeZoViewModel].
 */
object TransferFactory : (x.c.c.o.a_2, x.c.c.l.a_2) ->
        VelmeZoViewModel {
    override fun invoke(p1: x.c.c.o.a_2, p2: x.c.c.l.a_2): VelmeZoViewModel
    {
        // Nothing is taken from p2. Both dependencies come from p1, and each cast throws on a
        // mismatched type.
        return VelmeZoViewModel(p1.a(AppStorage::class, null, null) as
            AppStorage, p1.a(ContactsCoordinator::class, null, null) as
                                           ContactsCoordinator)
    }
}
