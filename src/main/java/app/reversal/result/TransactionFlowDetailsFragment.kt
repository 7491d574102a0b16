package app.reversal.result

import android.os.Bundle
import android.view.View
import app.movemoney.transaction.MoveMoneyViewModel
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The purpose of this fragment is to implement transaction reversal inside the transaction flow.
 * The following params are required:
 * - "argument_transaction_history_details" is a parcelable [TransactionHistoryDetails] object
 *
 */
internal class TransactionFlowDetailsFragment : BaseTransactionDetailsFragment("TransactionHistoryDetailsTransactionFlow", false) {
    /**
     * Read on first access; null when the argument is absent.
     */
    private val transactionDetailsArg = lazy {
        arguments?.getParcelable<TransactionHistoryDetails>("argument_transaction_history_details")
    }

    /**
     * The view model belongs to the parent fragment; requireParentFragment throws if this fragment
     * is not nested.
     */
    private val parentDetailsViewModel = lazy {
         requireParentFragment().getViewModel<MoveMoneyViewModel>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument counts as not reversible, so the note is shown.
        val isReversible = transactionDetailsArg.value?.reversible == true
        requireView().findViewById<LibTextView>(R.id.transactionNote).visibility = if (isReversible) View.GONE else View.VISIBLE
    }
    /**
     * Reverse transaction inside transaction flow.
     */
    override fun reverseTransaction() {
        // Progress and results are handled by the parent view model, not by posting to resultState
        // here.
        parentDetailsViewModel.value.startReverseTransaction()
    }

    override fun onRetryRequested() {
        parentDetailsViewModel.value.startValidating()
    }
}
