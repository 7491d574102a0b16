/*
 * Builds a new RequestMoneyViewModel whose only input is the DashboardViewModelInterface passed by
 * the caller. Nothing is resolved from the Koin scope.
 */
package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.dashboard2.DashboardViewModelInterface
import app.movemoney.transaction.RequestMoneyViewModel

/**
 * Factory: 
 * Creates an instance of [RequestMoneyViewModel].
 */
object LoanFactory : (Scope, ParametersHolder) -> RequestMoneyViewModel
{
    override fun invoke(p1: Scope, p2: ParametersHolder):
            RequestMoneyViewModel {
        // A missing parameter 0, or one of another type, throws here.
        val dashboard = p2.get(0) as
                DashboardViewModelInterface
        return RequestMoneyViewModel(dashboard)
    }
}
