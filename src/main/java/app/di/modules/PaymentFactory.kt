/*
 * Builds a new RequestMoneyListViewModel from a MoveMoneyViewModelContract supplied as parameter 0
 * and the AppStorage resolved from the Koin scope.
 */
package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.movemoney.transaction.MoveMoneyViewModelContract
import app.requestmoney.list.RequestMoneyListViewModel
import app.storage.AppStorage

/**
 * Factory: 
 * Creates an instance of [RequestMoneyListViewModel].
 */
object PaymentFactory : (Scope, ParametersHolder) ->
        RequestMoneyListViewModel {
    override fun invoke(p1: Scope, p2: ParametersHolder):
            RequestMoneyListViewModel {
        // The contract is read before the scope lookup, so a missing or wrongly typed parameter
        // throws before AppStorage is resolved.
        val moveMoneyContract = p2.get(0) as
                MoveMoneyViewModelContract
        return RequestMoneyListViewModel(moveMoneyContract,
                p1.get(AppStorage::class, null, null) as AppStorage)
    }
}
