package app.di.modules

import app.dashboard.DashboardViewModel
import app.storage.AppStorage

/**
 * Factory: 
 * Creates an instance of [DashboardViewModel].
 */
object AccountFactory : (x.c.c.o.a_2, x.c.c.l.a_2) -> DashboardViewModel {
		override fun invoke(p1: x.c.c.o.a_2, p2: x.c.c.l.a_2): DashboardViewModel {
	// p2 is unused. A non-AppStorage result from p1.a makes the cast throw.
	return DashboardViewModel(p1.a(AppStorage::class, null, null) as AppStorage)
}
}
