package app.di.modules

import app.account.AccountBalancesViewModel
import app.movemoney.transaction.MoveMoneyViewModelContract
import app.movemoney.transaction.TransactionViewModel
import app.payment.modules.TransactionType
import app.storage.AppStorage

/**
 * Factory: 
 * Creates an instance of [TransactionViewModel].
 */
object ProfileFactory : (x.c.c.o.a_2, x.c.c.l.a_2) -> TransactionViewModel {
    override fun invoke(p1: x.c.c.o.a_2, p2: x.c.c.l.a_2): TransactionViewModel {
        // Callers must pass the TransactionType at position 0 and the contract at position 1.
        // Swapping them makes this cast throw. The constructor order differs: balances, type,
        // storage, contract.
        val transactionType = p2.b(0) as TransactionType
        val moveMoneyContract = p2.b(1) as
                MoveMoneyViewModelContract
        return TransactionViewModel(p1.a(AccountBalancesViewModel::class, null,
                null) as AccountBalancesViewModel, transactionType, p1.a(AppStorage::class, null,
                null) as AppStorage, moveMoneyContract)
    }
}
