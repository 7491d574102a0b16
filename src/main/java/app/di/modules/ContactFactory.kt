/*
 * Builds a new MiniStatementsViewModel from a caller-supplied String, plus
 * AccountBalancesViewModel and AccountRepository resolved from the Koin scope.
 */
package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.account.AccountBalancesViewModel
import app.account.AccountRepository
import app.dashboard.ministatements.MiniStatementsViewModel

/**
 * Factory: 
 * Creates an instance of [MiniStatementsViewModel].
 */
object ContactFactory : (Scope, ParametersHolder) ->
        MiniStatementsViewModel {
    override fun invoke(p1: Scope, p2: ParametersHolder):
            MiniStatementsViewModel {
        // Callers must pass the String as parameter 0. A missing or non-String value throws here,
        // before any scope lookup.
        val parameter = p2.get(0) as String
        return MiniStatementsViewModel(p1.get(AccountBalancesViewModel::class,
                null, null) as AccountBalancesViewModel, p1.get(AccountRepository::class,
                null, null) as AccountRepository, parameter)
    }
}
