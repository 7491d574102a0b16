/*
 * Koin factory function that builds a TransactionHistoryDetailsViewModel with no dependencies,
 * ignoring scope and parameters.
 */
package app.di.modules

import app.reversal.result.TransactionHistoryDetailsViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object AnalyticsModule : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(_scope: Scope, parameters: ParametersHolder) = TransactionHistoryDetailsViewModel()
}
