package app.di.modules

import app.contacts.sync.ContactsCoordinator
import app.dashboard.home.balance.HomeViewModel
import app.dashboard2.DashboardViewModelInterface
import app.storage.AppStorage

/**
 * Factory: 
 * Creates an instance of [HomeViewModel].
 */
object DashboardFactory : (x.c.c.o.a_2, x.c.c.l.a_2) ->
        HomeViewModel {
    override fun invoke(p1: x.c.c.o.a_2, p2: x.c.c.l.a_2): HomeViewModel {
        // Position 0 of p2 must hold a DashboardViewModelInterface. A null or other type makes
        // this cast throw before anything is read from p1.
        val dashboard = p2.b(0) as
                DashboardViewModelInterface
        return HomeViewModel(dashboard,
                p1.a(AppStorage::class, null, null) as AppStorage,
                p1.a(ContactsCoordinator::class, null, null) as
                        ContactsCoordinator)
    }
}
