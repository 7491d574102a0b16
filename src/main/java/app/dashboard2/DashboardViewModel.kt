/*
 * Forwards each submitted dashboard item to the injected DashboardViewModelInterface's showItem
 * and keeps no state beyond that reference.
 */
package app.dashboard2

open class DashboardViewModel(val dashBoardViewModelInterface: DashboardViewModelInterface) :
    BaseViewModel() {

    fun submitDashboardItem(dashBoardItem: DashboardViewModelInterface.DashboardItem) {
        dashBoardViewModelInterface.showItem(dashBoardItem)
    }

}
