package app.movemoney.transaction

import androidx.lifecycle.LiveData
import app.bill.selection.PickedBusinessData
import app.bundle.action.ContactBean
import app.movemoney.TransactionFormViewModel
import app.movemoney.types.request.MiniAppRequest
import app.qrpayment.QrResult
import movemoney.viewmodel.MoveMoneyViewModel

/**
 * Selection and contact state shared by the move money screens.
 */
interface MoveMoneyViewModelContract {
    fun getQueryText(): String?

    fun getSelectedInfo(): TransactionFormViewModel?

    fun getSelectedItem(): PickedBusinessData?

    fun getSelectedAccount(): QrResult?

    fun setSelectedInfo(info: TransactionFormViewModel?)

    fun setSelectedItem(item: PickedBusinessData?)

    /**
     * Unlike the other setters, this takes a non-null value, so it cannot clear the account.
     */
    fun setSelectedAccount(account: QrResult)

    fun clearSelection()

    fun getContacts(): List<ContactBean>?

    fun getItemCount(): LiveData<Int>

    fun setContactSelectListener(listener: (ContactBean) -> Unit)

    fun setFilter(request: MiniAppRequest)

    fun onLoadComplete(onLoadFinished: () -> Unit)

    fun setEventListener(contactSourceType: MoveMoneyViewModel.ContactSourceType)
}
