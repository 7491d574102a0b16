/*
 * Holds dashboard state for observers. getItems exposes the LiveData of the shown DashboardItem,
 * which starts as Placeholder and is replaced by showItem or postMoveMoneyType. setUserInfo pushes
 * LoadingState values into stateLiveData. The QR result and currentIndex are plain fields, so
 * changes to them notify no one.
 */
package app.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.dashboard2.BaseViewModel
import app.dashboard2.DashboardViewModelInterface
import app.dashboard2.DashboardViewModelInterface.DashboardItem
import app.movemoney.types.MoveMoneyType
import app.mpesa.ui.LoadingState
import app.qrpayment.QrResult
import app.storage.AppStorage

class DashboardViewModel(private val storageManager: AppStorage) : BaseViewModel(),DashboardViewModelInterface {
    var dashboardItems: MutableLiveData<DashboardItem> = MutableLiveData()


    /**
     * Starts as Unknown, and only setCurrentItem replaces it.
     */
    var qrCode: QrResult = QrResult.Unknown()
    override fun setCurrentItem(qrCode: QrResult) {
        this.qrCode = qrCode
    }

    override fun getCurrentItem(): QrResult {
        return qrCode
    }

    val stateLiveData = MutableLiveData<LoadingState>()

    init {
     // Set in init so observers of getItems get an item as soon as they subscribe.
     dashboardItems.value = DashboardItem.Placeholder

    }

    /**
     * Assigns value directly, which LiveData allows only on the main thread. MoveMoneyType turns
     * the type into the item shown.
     */
    fun postMoveMoneyType(moveMoneyType: MoveMoneyType) {
        dashboardItems.value = MoveMoneyType.createDashboardItem(moveMoneyType)

    }
    override fun setUserInfo(
        state: LoadingState)

    {
        stateLiveData.value = state
    }

    override fun getItems():LiveData<DashboardItem> {
        return dashboardItems
    }


    /**DashboardViewModelInterface */
    override fun showItem(dashBoardItem: DashboardItem) {
        dashboardItems.value = dashBoardItem
    }

    var currentIndex = 0

    override fun setStatusCode(statusCode: Int) {
        currentIndex = statusCode
    }
}
