/*
 * Shows a transaction's detail rows in a list and drives a reverse-transaction flow whose actions
 * subclasses supply. The details argument goes to TransactionHistoryDetailsViewModel. Its
 * transactionsLive list feeds the adapter. Its resultLive status decides whether the reverse
 * button shows and which overridable showReversal hook runs. Tapping the button opens a
 * confirmation dialog whose positive choice calls the abstract reverseTransaction, and results
 * from launched activities can also restart a reversal or call onRetryRequested.
 */
package app.reversal.result

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.showReverseTransactionDialog
import app.dashboard.DashboardViewModel
import app.shortcut.api.ShortcutCapabilitiesImpl
import app.ui.ErrorCode
import app.ui.ErrorCodeMapper
import app.ui.base2.BaseFragment
import app.ui.decor.ItemDivider
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * useTransactionFlow is forwarded to setTransaction on the view model;
 * TransactionHistoryDetailsFragment passes true and TransactionFlowDetailsFragment passes false.
 */
internal abstract class BaseTransactionDetailsFragment(customTag : String, val useTransactionFlow : Boolean) : BaseFragment(customTag) {

    protected val adapter = ConfirmationAdapter()
    /**
     * Koin builds the view model with a reference to getContext rather than a Context value.
     */
    protected val detailsViewModel: TransactionHistoryDetailsViewModel by viewModel { parametersOf(this::getContext) }
    protected lateinit var dashboardViewModel : DashboardViewModel
    /**
     * Nullable because it is only looked up in onViewCreated; every use goes through a safe call.
     */
    protected var reverseButton: View? = null

    abstract fun onRetryRequested()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_transaction_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reverseButton = view.findViewById(R.id.buttonReverseTransaction)

        // The negative dialog button does nothing, so only a confirmed choice starts
        // reverseTransaction.
        reverseButton?.setOnClickListener {
            // display dialog
            requireContext().showReverseTransactionDialog(
                DialogInterface.OnClickListener { _, _ ->
                    reverseTransaction()
                },
                DialogInterface.OnClickListener { _, _ -> }
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //toolbar
        val actionBarActivity = requireActivity() as AppCompatActivity
        // Without an action bar, the title and up navigation are left unchanged.
        actionBarActivity.supportActionBar?.let {
            it.title = actionBarActivity.getString(R.string.transaction_details_title)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
        }

        // add details adapter
        val listDetails = view?.findViewById<RecyclerView>(R.id.rvTransactionDetails)
        listDetails?.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = this@BaseTransactionDetailsFragment.adapter
            addItemDecoration(
                ItemDivider(
                    requireContext(),
                    DividerItemDecoration.VERTICAL,
                    R.drawable.form_confirmation_item_decorator
                )
            )
            itemAnimator = null // no item animation
        }

        dashboardViewModel = getSharedViewModel()
        // A string resource id is stored as currentIndex on the activity-shared dashboard view
        // model.
        dashboardViewModel.currentIndex = R.string.reverse_transaction_loading_message

        // Without this parcelable argument setTransaction is never called, so no transaction is
        // loaded here.
        arguments?.getParcelable<TransactionHistoryDetails>("argument_transaction_history_details")?.run {
            detailsViewModel.setTransaction(requireContext(), this, useTransactionFlow)
        }

        // The observer is tied to viewLifecycleOwner, so updates stop once the view is destroyed.
        detailsViewModel.transactionsLive.observe(viewLifecycleOwner, object : Observer<List<TransactionListItem>> {
            override fun onChanged(detailsData : List<TransactionListItem>?) {
                logger.d(("detailsData=$detailsData"))
                adapter.submitList(detailsData)
            }
        })

        // update UI on reversal result
        detailsViewModel.resultLive.observe(viewLifecycleOwner, object : Observer<ReversalResult> {
            override fun onChanged(reversalStatus: ReversalResult?) {
                logger.d("reversalStatus=$reversalStatus")
                when (reversalStatus) {
                    // Pending and completed both hide the button; the flag tells the hook whether
                    // the reversal completed (true) or is only pending (false).
                    ReversalResult.PendingResult, ReversalResult.CompletedResult -> {
                        reverseButton?.visibility = View.GONE
                        showReversalRequestDone(reversalStatus == ReversalResult.CompletedResult)
                    }
                    // TransactionHistoryDetailsFragment posts CancelledResult right before
                    // reversing, so this state drives the loading indicator.
                    ReversalResult.CancelledResult -> {
                        showReversalLoading()
                    }
                    ReversalResult.RejectedResult -> {
                        // only display button if feature available
                        if (ShortcutCapabilitiesImpl.isReverseTransactionEnabled()) {
                            // When the feature is off, the button keeps whatever visibility it
                            // already had.
                            reverseButton?.visibility = View.VISIBLE
                        }
                    }
                    is ReversalResult.ErrorResult -> {
                        // An insufficient-funds code is reported as the enum name
                        // REVERSE_TRANSACTION_DECLINED; any other code is passed through
                        // unchanged.
                        if (ErrorCodeMapper.parseErrorCode(reversalStatus.errorCode) == ErrorCode.INSUFFICIENT_FUNDS) {
                            showReversalError(ErrorCode.REVERSE_TRANSACTION_DECLINED.name)
                        } else {
                            showReversalError(reversalStatus.errorCode)
                        }
                    }
                    else -> {
                        // A null status or any other result hides the button.
                        reverseButton?.visibility = View.GONE
                    }
                }
            }
        })
    }

    /**
     * Request 2 matches the code TransactionHistoryDetailsFragment uses when starting
     * ErrorActivity; other request and result codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only RESULT_OK restarts the reversal; any other result leaves the screen as it is.
            1 ->
                if (resultCode == Activity.RESULT_OK) {
                    reverseTransaction()
                }
            // result of the error screen
            2 -> {
                // Result 2 runs the reversal again, and result 7 hands control to the subclass
                // retry.
                when (resultCode) {
                    2 -> reverseTransaction()
                    7 -> onRetryRequested()
                }
            }
        }
    }

    abstract fun reverseTransaction()

    /**
     * The default hooks do nothing, so a subclass that doesn't override them shows no error,
     * loading or done screen.
     */
    protected open fun showReversalError(errorCode:String){
        // override this method
    }

    protected open fun showReversalLoading(){
        // override this method
    }

    protected open fun showReversalRequestDone(authorized : Boolean) {
        // override this method
    }
}
