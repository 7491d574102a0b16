/*
 * Builds a new MoveMoneyViewModel from the caller's DashboardViewModelInterface and three
 * scope-resolved dependencies: MoveMoneyType, AppStorage and ContactManager.
 */
package app.di.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import app.contacts.sync.ContactManager
import app.movemoney.transaction.MoveMoneyViewModel
import app.movemoney.types.MoveMoneyType
import app.dashboard2.DashboardViewModelInterface
import app.storage.AppStorage

/**
 * Factory: 
 * Creates an instance of [MoveMoneyViewModel].
 */
object TariffFactory : (Scope, ParametersHolder) -> MoveMoneyViewModel
{
    override fun invoke(p1: Scope, p2: ParametersHolder): MoveMoneyViewModel {
        val dashboard = p2.get(0) as
                DashboardViewModelInterface
        // MoveMoneyType comes from the scope rather than the parameters, so a definition for it
        // must be reachable from this scope or Scope.get throws.
        return MoveMoneyViewModel(p1.get(MoveMoneyType::class, null, null) as
                MoveMoneyType, dashboard, p1.get(AppStorage::class, null, null) as
                        AppStorage, p1.get(ContactManager::class, null, null) as ContactManager)
    }
}
