package app.movemoney.transaction

import androidx.lifecycle.LiveData
import app.bill.selection.PickedBusinessData
import app.bundle.action.ContactBean
import app.movemoney.TransactionFormViewModel
import app.movemoney.types.request.MoveMoneyRequest
import app.qrpayment.QrResult
import movemoney.viewmodel.MoveMoneyViewModel

/**
 * Selection and contact state shared by the move money screens.
 */
interface MoveMoneyViewModelContract {
    /**
     * The currency the forms use: the one the user chose, or the configured one.
     */
    val queryText: String

    /**
     * The form currently held by the shared view model, or null before one was set.
     */
    val selectedInfo: TransactionFormViewModel?

    /**
     * A business or subscription picked before the form opened; set back to null once applied.
     */
    var selectedItem: PickedBusinessData?

    /**
     * A scanned QR code still to be applied to the next form.
     */
    var selectedAccount: QrResult

    /**
     * Hands the filled form over, which starts its validation and then the confirmation.
     */
    fun submitTransaction(info: TransactionFormViewModel)

    fun clearSelection()

    val contacts: List<ContactBean>?

    /**
     * The result code the error screen returned for the form (3 = wrong number, 4 = wrong
     * amount), or -1 when there is none.
     */
    val resultCode: LiveData<Int>

    fun setContactSelectListener(listener: (ContactBean) -> Unit)

    fun setFilter(request: MoveMoneyRequest)

    fun onLoadComplete(onLoadFinished: () -> Unit)

    fun openContactSource(contactSourceType: MoveMoneyViewModel.ContactSourceType)
}
