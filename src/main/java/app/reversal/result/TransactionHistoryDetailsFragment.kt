/*
 * Runs a reversal from transaction history and reports progress through the activity-shared
 * DashboardViewModel and separate screens. It shows its own toolbar as the activity's action bar
 * and posts a loading status before asking the details view model to reverse. It handles the base
 * hooks: loading and done set LoadingState, errors open ErrorActivity with request code 2, and a
 * finished request replaces the dashboard content with RequestReversalDoneFragment.
 */
package app.reversal.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.analytics.ScreenName
import app.config.setFragment
import app.dashboard.DashboardViewModel
import app.mpesa.ui.LoadingState
import app.reversal.done.RequestReversalDoneFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

/**
 * The purpose of this fragment is to implement transaction reversal.
 * The following params are required:
 * <ul>
 * <li>"argument_transaction_history_details" is a parcelable [TransactionHistoryDetails] object</li>
 * </ul>
 *
 */
internal class TransactionHistoryDetailsFragment : BaseTransactionDetailsFragment("TransactionHistoryDetails", true) {

    private lateinit var viewModel2 : DashboardViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_transaction_details, container, false)

        // The top bar is made visible, and its toolbar becomes the support action bar that the
        // base class titles in onActivityCreated.
        view.findViewById<CoordinatorLayout>(R.id.topBar).visibility = View.VISIBLE
        (requireActivity() as AppCompatActivity).setSupportActionBar(view.findViewById<LibToolbar>(R.id.toolbar))
        setHasOptionsMenu(true)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Assigned before calling super, which registers the observers whose hooks read
        // viewModel2.
        viewModel2 = getSharedViewModel()
        viewModel2.currentIndex = R.string.reverse_transaction_loading_message
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Reverse transaction.
     */
    override fun reverseTransaction() {
        // add spinner
        detailsViewModel.resultState.postValue( ReversalResult.CancelledResult)
        // CancelledResult is posted so the base observer calls showReversalLoading; postValue
        // delivers it later on the main thread.
        detailsViewModel.reverseTransaction()
    }

    override fun onRetryRequested() {
        // Result 7 from ErrorActivity arrives here through the base onActivityResult.
        dismissOnBackPressed()
    }

    override fun showReversalError(errorCode: String) {
        // Loading is cleared before ErrorActivity opens; its result returns to the base
        // onActivityResult under request code 2.
        viewModel2.setUserInfo(LoadingState.NONE)
        startActivityForResult(
            ErrorActivity.createIntent(
                requireContext(),
                errorCode = errorCode,
                transactionType = ScreenName.ReverseTransaction.name
            ), 2
        )
    }

    override fun showReversalLoading() {
        viewModel2.setUserInfo(LoadingState.LOADING)
    }

    override fun  showReversalRequestDone(authorized : Boolean) {
        logger.i("showReversalRequestDone | authorized=$authorized")
        viewModel2.setUserInfo(LoadingState.NONE)

        // Display the reversal done fragment
        (activity as AppCompatActivity?)?.setFragment(R.id.dashboard_content, RequestReversalDoneFragment().apply {
            arguments = Bundle().apply {
                // The flag tells the done screen whether the reversal completed rather than only
                // being pending.
                putBoolean("arguments_reversal_completed", authorized)
            }
        })
    }
}
