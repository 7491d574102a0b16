package app.di.modules

import app.customize.menu.CustomMenusViewModel
import app.storage.AppStorage

/**
 * Factory: 
 * Creates an instance of [CustomMenusViewModel].
 */
object LimitsFactory : (x.c.c.o.a_2, x.c.c.l.a_2) -> CustomMenusViewModel {
    override fun invoke(p1: x.c.c.o.a_2, p2: x.c.c.l.a_2): CustomMenusViewModel {
        // p2 is unused. The cast throws if p1.a returns anything other than AppStorage.
        return CustomMenusViewModel(p1.a(AppStorage::class, null, null) as
            AppStorage)
    }
}
