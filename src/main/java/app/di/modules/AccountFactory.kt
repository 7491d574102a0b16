/*
 * Builds a new DashboardViewModel on each invoke from the scope's AppStorage. The parameters
 * holder is ignored, and an unresolvable AppStorage makes Scope.get throw.
 */
package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.dashboard.DashboardViewModel
import app.storage.AppStorage

/**
 * Factory: 
 * Creates an instance of [DashboardViewModel].
 */
object AccountFactory : (Scope, ParametersHolder) -> DashboardViewModel {
		override fun invoke(p1: Scope, p2: ParametersHolder): DashboardViewModel {
	return DashboardViewModel(p1.get(AppStorage::class, null, null) as AppStorage)
}
}
