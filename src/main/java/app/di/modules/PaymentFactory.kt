package app.di.modules

import app.movemoney.transaction.MoveMoneyViewModelContract
import app.requestmoney.list.RequestMoneyListViewModel
import app.storage.AppStorage

/**
 * Factory: 
 * Creates an instance of [RequestMoneyListViewModel].
 */
object PaymentFactory : (x.c.c.o.a_2, x.c.c.l.a_2) ->
        RequestMoneyListViewModel {
    override fun invoke(p1: x.c.c.o.a_2, p2: x.c.c.l.a_2):
            RequestMoneyListViewModel {
        // Position 0 of p2 must be a MoveMoneyViewModelContract. It is cast before AppStorage is
        // read, so a wrong argument fails first.
        val moveMoneyContract = p2.b(0) as
                MoveMoneyViewModelContract
        return RequestMoneyListViewModel(moveMoneyContract,
                p1.a(AppStorage::class, null, null) as AppStorage)
    }
}
