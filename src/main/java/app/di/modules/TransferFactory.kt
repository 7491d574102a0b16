/*
 * Builds a new VelmeZoViewModel on each invoke from AppStorage and ContactsCoordinator resolved
 * from the Koin scope. The parameters holder is ignored, and either missing definition makes
 * Scope.get throw before construction.
 */
package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.contacts.sync.ContactsCoordinator
import app.storage.AppStorage
import app.velmezo.VelmeZoViewModel

/**
 * Factory: 
 * Creates an instance of [VelmeZoViewModel].
 */
object TransferFactory : (Scope, ParametersHolder) ->
        VelmeZoViewModel {
    override fun invoke(p1: Scope, p2: ParametersHolder): VelmeZoViewModel
    {
        return VelmeZoViewModel(p1.get(AppStorage::class, null, null) as
            AppStorage, p1.get(ContactsCoordinator::class, null, null) as
                                           ContactsCoordinator)
    }
}
