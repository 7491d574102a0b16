package app.di.modules

import app.account.AccountBalancesViewModel
import app.account.AccountRepository
import app.dashboard.ministatements.MiniStatementsViewModel

/**
 * Factory: 
 * Creates an instance of [MiniStatementsViewModel].
 */
object ContactFactory : (x.c.c.o.a_2, x.c.c.l.a_2) ->
        MiniStatementsViewModel {
    override fun invoke(p1: x.c.c.o.a_2, p2: x.c.c.l.a_2):
            MiniStatementsViewModel {
        // Position 0 of p2 must be a non-null String. It is passed last, after the two values from
        // p1.
        val parameter = p2.b(0) as String
        return MiniStatementsViewModel(p1.a(AccountBalancesViewModel::class,
                null, null) as AccountBalancesViewModel, p1.a(AccountRepository::class,
                null, null) as AccountRepository, parameter)
    }
}
