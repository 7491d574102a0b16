/*
 * Returns a new OverdraftActivationViewModel on each invoke. The view model takes no constructor
 * arguments, so neither scope nor parameters are consulted.
 */
package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.overdraft.OverdraftActivationViewModel

/**
 * Factory: 
 * Creates an instance of [OverdraftActivationViewModel].
 */
object UsageTrackerFactory : (Scope, ParametersHolder) -> OverdraftActivationViewModel {
    override fun invoke(p1: Scope, p2: ParametersHolder): OverdraftActivationViewModel {
        return OverdraftActivationViewModel()
    }
}
