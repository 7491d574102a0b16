package app.dashboard.movemoney

import app.contacts.sync.ContactManager
import app.movemoney.transaction.MoveMoneyViewModel
import app.movemoney.types.MoveMoneyType
import app.storage.AppStorage
import kotlin.jvm.internal.Ref
import org.koin.android.ext.android.getKoin

/**
 * Builds the view model directly rather than through Koin. type.element is read at invoke, so its
 * value at first access is used.
 */
internal class PresenterLazy(private val fragment: MoveMoneyFragment, private val type: Ref.ObjectRef<MoveMoneyType>) : () -> MoveMoneyViewModel {

    override fun invoke(): MoveMoneyViewModel {
        return MoveMoneyViewModel(type.element, fragment.sharedViewModel.value, fragment.getKoin().get<AppStorage>(), fragment.getKoin().get<ContactManager>())
    }

}
