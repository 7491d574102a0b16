/*
 * Declares what a dashboard host must supply: a loading state for user info, a current QrResult, a
 * status code and a LiveData of DashboardItem values. DashboardItem is a sealed set of
 * destinations, so a when over it can be exhaustive.
 */
package app.dashboard2

import androidx.lifecycle.LiveData
import app.bundle.action.ActionType
import app.bundle.model.SelectedBundle
import app.movemoney.types.MoveMoneyType
import app.movemoney.types.ReferralType
import app.movemoney.types.SettingsItem
import app.mpesa.ui.LoadingState
import app.qrpayment.QrResult

interface DashboardViewModelInterface {
    fun setUserInfo(loadingState: LoadingState)
    fun setCurrentItem(qrCode: QrResult)
    fun getCurrentItem(): QrResult
    fun setStatusCode(statusCode: Int)
    fun getItems(): LiveData<DashboardItem>
    fun showItem(item: DashboardItem)

    sealed class DashboardItem {
        // A singleton with no data.
        object Placeholder : DashboardItem()
        // id is nullable and mutable despite its empty-string default, so readers must handle
        // null.
        data class Services(var id: String? = "") : DashboardItem()
        data class Screen(val screen: ReferralType, val actionFlow: ActionType? = null) : DashboardItem()
        data class MoveMoney(val type: MoveMoneyType, val addToBackStack: Boolean) : DashboardItem()
        // selectedBundle is mutable and starts as null unless a bundle is passed in.
        data class Airtime(
            val type: MoveMoneyType,
            var selectedBundle: SelectedBundle? = null
        ) : DashboardItem()

        // action is optional and may be set after construction.
        data class Settings(var action: SettingsItem? = null) : DashboardItem()
        data class DynamicScreen(val eventId: String, val pageTitle: String) : DashboardItem()
    }
}
