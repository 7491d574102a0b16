/*
 * Builds a new TransactionViewModel from two caller parameters, a TransactionType and a
 * MoveMoneyViewModelContract, plus AccountBalancesViewModel and AppStorage resolved from the Koin
 * scope.
 */
package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.account.AccountBalancesViewModel
import app.movemoney.transaction.MoveMoneyViewModelContract
import app.movemoney.transaction.TransactionViewModel
import app.payment.modules.TransactionType
import app.storage.AppStorage

/**
 * Factory: 
 * Creates an instance of [TransactionViewModel].
 */
object ProfileFactory : (Scope, ParametersHolder) -> TransactionViewModel {
    override fun invoke(p1: Scope, p2: ParametersHolder): TransactionViewModel {
        // Parameter order is fixed: index 0 must be the TransactionType and index 1 the contract.
        // Swapping them throws ClassCastException.
        val transactionType = p2.get(0) as TransactionType
        val moveMoneyContract = p2.get(1) as
                MoveMoneyViewModelContract
        // The constructor takes balances, type, storage, contract, an order unlike the parameter
        // order.
        return TransactionViewModel(p1.get(AccountBalancesViewModel::class, null,
                null) as AccountBalancesViewModel, transactionType, p1.get(AppStorage::class, null,
                null) as AppStorage, moveMoneyContract)
    }
}
