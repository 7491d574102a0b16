/*
 * Builds a new CustomMenusViewModel on each invoke from the AppStorage resolved in the Koin scope.
 * No parameters are read, and a missing AppStorage definition makes Scope.get throw.
 */
package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.customize.menu.CustomMenusViewModel
import app.storage.AppStorage

/**
 * Factory: 
 * Creates an instance of [CustomMenusViewModel].
 */
object LimitsFactory : (Scope, ParametersHolder) -> CustomMenusViewModel {
    override fun invoke(p1: Scope, p2: ParametersHolder): CustomMenusViewModel {
        return CustomMenusViewModel(p1.get(AppStorage::class, null, null) as
            AppStorage)
    }
}
