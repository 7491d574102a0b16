/*
 * Returns a new AppRatingViewModel on each invoke. It takes no dependencies, so the scope and
 * parameters holder go unused.
 */
package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.rating.AppRatingViewModel

/**
 * Factory: 
 * Creates an instance of [AppRatingViewModel].
 */
object ReceiptFactory : (Scope, ParametersHolder) -> AppRatingViewModel {
    override fun invoke(p1: Scope, p2: ParametersHolder): AppRatingViewModel {
        return AppRatingViewModel()
    }
}
