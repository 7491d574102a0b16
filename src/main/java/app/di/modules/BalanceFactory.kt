package app.di.modules

import app.dashboard.settings.SettingsViewModel
import app.storage.AppStorage

/**
 * Factory: 
 * Creates an instance of [SettingsViewModel].
 */
object BalanceFactory : (x.c.c.o.a_2, x.c.c.l.a_2) -> SettingsViewModel {
		override fun invoke(p1: x.c.c.o.a_2, p2: x.c.c.l.a_2): SettingsViewModel {
	// p2 is unused. A value from p1.a that is not AppStorage makes the cast throw.
	return SettingsViewModel(p1.a(AppStorage::class, null, null) as AppStorage)
}
}
