/*
 * Builds a new SettingsViewModel on each invoke, passing it the AppStorage resolved from the Koin
 * scope. Parameters are unused, and an unresolvable AppStorage makes Scope.get throw.
 */
package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.dashboard.settings.SettingsViewModel
import app.storage.AppStorage

/**
 * Factory: 
 * Creates an instance of [SettingsViewModel].
 */
object BalanceFactory : (Scope, ParametersHolder) -> SettingsViewModel {
		override fun invoke(p1: Scope, p2: ParametersHolder): SettingsViewModel {
	return SettingsViewModel(p1.get(AppStorage::class, null, null) as AppStorage)
}
}
