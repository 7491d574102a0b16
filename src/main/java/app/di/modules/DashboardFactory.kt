/*
 * Builds a new HomeViewModel from a DashboardViewModelInterface passed at resolution time, plus
 * AppStorage and ContactsCoordinator from the Koin scope. Internal visibility keeps the factory
 * inside its module.
 */
package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.contacts.sync.ContactsCoordinator
import app.dashboard.home.balance.HomeViewModel
import app.dashboard2.DashboardViewModelInterface
import app.storage.AppStorage

/**
 * Factory: 
 * Creates an instance of [HomeViewModel].
 */
internal object DashboardFactory : (Scope, ParametersHolder) ->
        HomeViewModel {
    override fun invoke(p1: Scope, p2: ParametersHolder): HomeViewModel {
        // Parameter 0 must implement DashboardViewModelInterface, otherwise this cast throws
        // ClassCastException.
        val dashboard = p2.get(0) as
                DashboardViewModelInterface
        return HomeViewModel(dashboard,
                p1.get(AppStorage::class, null, null) as AppStorage,
                p1.get(ContactsCoordinator::class, null, null) as
                        ContactsCoordinator)
    }
}
