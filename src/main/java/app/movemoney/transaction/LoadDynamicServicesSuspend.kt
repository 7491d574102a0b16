/*
 * Builds a payment menu list from a dynamic-screen category and publishes it on the shared view
 * model's event stream.
 */
package app.movemoney.transaction

import app.config.CommonUtils
import app.livedata.ConsumableEvent
import app.menu.item.MenuItems.MenuItem.DynamicScreenMenuItem

/**
 * [viewModel] the ViewModel
 * [category] the Category of Menu Item
 */
internal class LoadDynamicServicesSuspend(private val viewModel: MoveMoneyViewModel,
                                          private val category: DynamicScreenMenuItem,) {

    fun execute() {
        val listMenuItem = CommonUtils.buildPaymentList(
            topLevelMenuId = category.label,
            children = category.parent
        )
        // Assigning value on a LiveData must happen on the main thread.
        viewModel.listMenuItemEvent.value = ConsumableEvent(listMenuItem)
    }
}
