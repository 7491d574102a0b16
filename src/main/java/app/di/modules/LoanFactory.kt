package app.di.modules

import app.dashboard2.DashboardViewModelInterface
import app.movemoney.transaction.RequestMoneyViewModel

/**
 * Factory: 
 * Creates an instance of [RequestMoneyViewModel].
 */
object LoanFactory : (x.c.c.o.a_2, x.c.c.l.a_2) -> RequestMoneyViewModel
{
    override fun invoke(p1: x.c.c.o.a_2, p2: x.c.c.l.a_2):
            RequestMoneyViewModel {
        // Only position 0 of p2 is used. p1 is ignored, and a null or other type makes the cast
        // throw.
        val dashboard = p2.b(0) as
                DashboardViewModelInterface
        return RequestMoneyViewModel(dashboard)
    }
}
