package app.di.modules

import app.contacts.sync.ContactManager
import app.movemoney.transaction.MoveMoneyViewModel
import app.movemoney.types.MoveMoneyType
import app.dashboard2.DashboardViewModelInterface
import app.storage.AppStorage

/**
 * Factory: 
 * Creates an instance of [MoveMoneyViewModel].
 */
object TariffFactory : (x.c.c.o.a_2, x.c.c.l.a_2) -> MoveMoneyViewModel
{
    override fun invoke(p1: x.c.c.o.a_2, p2: x.c.c.l.a_2): MoveMoneyViewModel {
        // Only the dashboard comes from p2, at position 0. MoveMoneyType, AppStorage and
        // ContactManager come from p1, and the constructor takes the dashboard second.
        val dashboard = p2.b(0) as
                DashboardViewModelInterface
        return MoveMoneyViewModel(p1.a(MoveMoneyType::class, null, null) as
                MoveMoneyType, dashboard, p1.a(AppStorage::class, null, null) as
                        AppStorage, p1.a(ContactManager::class, null, null) as ContactManager)
    }
}
