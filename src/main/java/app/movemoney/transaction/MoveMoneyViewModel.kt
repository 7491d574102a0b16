/*
 * Extends the movemoney.viewmodel base view model with an event stream that carries built payment
 * menu lists. LoadDynamicServicesSuspend writes into listMenuItemEvent, and observers read the
 * same object through listMenuItems.
 */
package app.movemoney.transaction

import androidx.lifecycle.LiveData
import app.contacts.sync.ContactManager
import app.dashboard2.DashboardViewModelInterface
import app.livedata.ConsumableEvent
import app.livedata.SingleLiveEvent
import app.menu.item.MenuItems.MenuItem.ListMenuItem
import app.movemoney.types.MoveMoneyType
import app.storage.AppStorage
import org.koin.core.component.KoinComponent

/**
 * the shared ViewModel for Move Money feature
 */
class MoveMoneyViewModel(
    moveMoneyType: MoveMoneyType,
    dashBoardViewModelInterface: DashboardViewModelInterface,
    storageManager: AppStorage,
    contactManager: ContactManager
    ): movemoney.viewmodel.MoveMoneyViewModel(moveMoneyType, dashBoardViewModelInterface, storageManager, contactManager),
    KoinComponent {

        val listMenuItemEvent = SingleLiveEvent<ConsumableEvent<ListMenuItem>>()

        /**
         * Returns the very same instance as listMenuItemEvent, but typed as read-only LiveData, so
         * observers cannot set values.
         */
        val listMenuItems: LiveData<ConsumableEvent<ListMenuItem>>
            get() {
                return listMenuItemEvent
            }
}
