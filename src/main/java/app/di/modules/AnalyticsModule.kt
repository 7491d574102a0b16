package app.di.modules

import app.reversal.result.TransactionHistoryDetailsViewModel
import org.koin.core.scope.Scope
import x.c.c.l.a_2

internal object AnalyticsModule : Function2<Scope, a_2, Any> {
    /**
     * Builds a TransactionHistoryDetailsViewModel with no dependencies; the scope and parameters
     * are unused.
     */
    override fun invoke(_scope: Scope, parameters: a_2) = TransactionHistoryDetailsViewModel()
}
