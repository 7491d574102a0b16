package app.dashboard.movemoney

import app.contacts.sync.ContactManager
import app.movemoney.transaction.MoveMoneyViewModel
import app.movemoney.types.MoveMoneyType
import app.storage.AppStorage
import org.koin.android.ext.android.getKoin

/**
 * Builds the view model directly rather than through Koin, for the type the fragment settled on
 * before building the factory.
 */
internal class PresenterLazy(private val fragment: MoveMoneyFragment, private val type: MoveMoneyType) : () -> MoveMoneyViewModel {

    override fun invoke(): MoveMoneyViewModel {
        return MoveMoneyViewModel(type, fragment.dashboardViewModel, fragment.getKoin().get<AppStorage>(), fragment.getKoin().get<ContactManager>())
    }

}
