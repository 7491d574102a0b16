/*
 * Shows one tab of request-money rows: those the user sent (list type 0) or those the user
 * received (list type 1). The rows come from a RequestMoneyListViewModel scoped to the parent
 * fragment. onViewCreated sets up the adapter and pull-to-refresh, observes the view model's
 * Resource stream, then asks it to load stored requests. On each Success the whole list is
 * filtered by the user's number and passed through groupAndSort before it is submitted. Loading
 * and Failure only toggle the progress bar and the refresh spinner.
 */
package app.requestmoney.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bundle.model.Resource
import app.config.setVisibilityDefault
import app.movemoney.transaction.MoveMoneyViewModel
import app.movemoney.payform.FragmentProvider
import app.msisdn3.MsisdnUtils
import requestmoney.list.adapter.RequestMoneyListAdapter
import app.ui.base2.BaseFragment
import app.ui.decor.ItemDivider
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.progressbar.LibProgressBar
import com.calmetra.android.ui.componentsLib.text.LibTextView
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class RequestMoneyListFragment : BaseFragment("RequestMoneyList") {
    /**
     * Created on first use, which happens in onViewCreated, so setTabbedParentInterface must be
     * called before then to take effect. Without a tabbed parent, the MoveMoneyViewModel is taken
     * from the grandparent fragment.
     */
    private val viewModel: RequestMoneyListViewModel by lazy {
        requireParentFragment().getViewModel<RequestMoneyListViewModel> {
            parametersOf((tabbedParent?.getFragment() ?: requireParentFragment().requireParentFragment()).getViewModel<MoveMoneyViewModel>())
        }
    }
    private val listType: Int by lazy {
        // requireArguments throws when no arguments were set; a missing key yields 0, the sender
        // list.
        requireArguments().getInt("REQUEST_MONEY_LIST_TYPE")
    }

    private lateinit var listAdapter: RequestMoneyListAdapter

    /**
     * The tabbed host; its fragment owns the MoveMoneyViewModel, like PaymentFormFragment's
     * formContainer.
     */
    private var tabbedParent: FragmentProvider? = null

    fun setTabbedParentInterface(parent: FragmentProvider) {
        tabbedParent = parent
    }

    companion object {
        /**
         * Selects the sender list, matching the 0 branch handled in the observer.
         */
        const val DEFAULT_LIST_TYPE = 0
        private fun RequestMoneyListFragment.setProgressVisible(visible: Boolean) =
            requireView().findViewById<LibProgressBar>(R.id.listProgressBar).setVisibilityDefault(visible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_request_money_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listAdapter = RequestMoneyListAdapter(
            requireContext(),
            ::updateEmptyView,
            listType,
        ) { item ->
            viewModel.handleItemClicked(item)
        }
        requireView().apply {
            requireContext().also { context ->
                with(findViewById<RecyclerView>(R.id.recyclerView)) {
                    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    adapter = listAdapter
                    addItemDecoration(ItemDivider(context, 1, R.drawable.menu_item_decorator, true, listAdapter))
                    // Null turns off RecyclerView's item change animations when new lists are
                    // submitted.
                    itemAnimator = null
                }
            }
            with(findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)) {
                setOnRefreshListener {
                    // Pull-to-refresh only starts a fetch; the spinner is stopped below when a
                    // Success or Failure arrives.
                    PendingRequestsManager.fetchRequestMoneyList()
                }
            }
        }

        viewModel.requests.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Loading -> setProgressVisible(true)
                is Resource.Success -> {
                    setProgressVisible(false)
                    // A listType other than 0 or 1 submits nothing, so the previous list stays on
                    // screen.
                    when (listType) {
                        0 -> {
                            // Filters the LiveData's current value rather than the resource
                            // argument; both come from the same LiveData. Rows whose sender number
                            // matches userId are kept, then groupAndSort adds the dividers and
                            // orders the rows.
                            listAdapter.submitList(
                                viewModel.groupAndSort(
                                    viewModel.mutableRequests.value?.data?.filter { MsisdnUtils.isSameNumber(it.requestMoney?.sender?.phoneNumber.orEmpty(), viewModel.userId) }
                                )
                            )
                        }

                        1 -> {
                            listAdapter.submitList(
                                viewModel.groupAndSort(
                                    viewModel.mutableRequests.value?.data?.filter { MsisdnUtils.isSameNumber(it.requestMoney?.receiver?.phoneNumber.orEmpty(), viewModel.userId) }
                                )
                            )
                        }
                    }
                    // Ends the pull-to-refresh spinner; a Loading value leaves it spinning.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                }

                is Resource.Failure -> {
                    setProgressVisible(false)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                }
            }
        }

        // Runs after the observer is attached, so stored requests appear at once and a later
        // network event replaces them.
        viewModel.loadStoredRequests()
    }

    private fun updateEmptyView(visible: Boolean) {
        requireView().apply {
            findViewById<LibTextView>(R.id.emptyView).setVisibilityDefault(visible)
            // The message text is set only when the empty view is being shown.
            if (visible) {
                findViewById<LibTextView>(R.id.emptyView).text =
                    this@RequestMoneyListFragment.context?.getString(R.string.list_request_money_empty_message)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
