/*
 * Displays the user's login history as a list sorted newest first, or an empty-state text when
 * there is none. onViewCreated sets up the action bar, observes the controller's LiveData, starts
 * a fetch and then attaches the adapter. A successful result with entries shows the list; a null
 * or empty one shows the empty view. A failure opens the error screen, shows the empty view and
 * resets the shared store to Loading. The error screen's result either leaves or fetches again.
 */
package app.loginhistory

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bundle.model.Resource
import app.ui.base2.BaseFragment
import app.ui.decor.ItemDivider
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.common.activity.MpesaActivityV2
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.calmetra.android.ui.componentsLib.text.LibTextView
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginHistoryFragment : BaseFragment("LoginHistory") {

    private val controller: LoginHistoryController by viewModel()
    private lateinit var loginHistoryAdapter: LoginHistoryAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_login_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appCompatActivity = requireActivity() as AppCompatActivity

        appCompatActivity.supportActionBar?.apply {
            title = getString(R.string.login_history_title)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // LiveData delivers to this observer only once the view lifecycle is at least started,
        // which is after onViewCreated returns, so the lateinit adapter assigned below is set
        // before submitList runs.
        controller.loginHistory.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is Resource.Success -> {
                    result.data.let {
                        // A null list and an empty list are treated the same and both lead to the
                        // empty view.
                        if (it.isNullOrEmpty()) {
                            (activity as MpesaActivityV2).dismissLoadingDialog()
                            showEmptyView()
                        } else {
                            (activity as MpesaActivityV2).dismissLoadingDialog()
                            requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
                                visibility = View.VISIBLE
                            }
                            requireView().findViewById<LibTextView>(R.id.emptyLoginHistoryView).run {
                                // INVISIBLE keeps the text's layout space, unlike GONE.
                                visibility = View.INVISIBLE
                            }
                            // Submits a sorted copy; entries with login times 5, 9 and 7 appear as
                            // 9, 7, 5.
                            loginHistoryAdapter.submitList(it.sortedWith(
                                DateDescendingComparator()
                            ))

                        }
                    }
                }

                is Resource.Failure -> {
                    (activity as MpesaActivityV2).dismissLoadingDialog()

                    // Request code 2 is the one onActivityResult checks; REORDER_TO_FRONT brings
                    // an existing error screen forward instead of stacking a new one.
                    startActivityForResult(
                        ErrorActivity.createIntent(
                            requireContext(), LoginHistoryStore.errorMessage
                        ).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
                        2
                    )
                    showEmptyView()

                    LoginHistoryStore.log.debug("LoginHistoryController clearLoginHistory")
                    // The store is shared, so without this reset a recreated view would be handed
                    // the same Failure again and reopen the error screen; Loading is ignored by
                    // the observer.
                    LoginHistoryStore.historyResult.value = Resource.Loading()

                }
                is Resource.Loading -> Unit
            }
        })

        // A fetch starts every time the view is created, even if the store already holds a result.
        controller.fetchLoginHistory()

        loginHistoryAdapter = LoginHistoryAdapter()
        val dividerItemDecoration =
            ItemDivider(requireContext(), LinearLayoutManager.VERTICAL, R.drawable.menu_item_decorator)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = loginHistoryAdapter
            addItemDecoration(dividerItemDecoration)
        }
    }

    /**
     * Used for both an empty success and a failure, so the list is hidden whenever there are no
     * entries to show.
     */
    fun showEmptyView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            visibility = View.INVISIBLE
        }
        requireView().findViewById<LibTextView>(R.id.emptyLoginHistoryView).run {
            visibility = View.VISIBLE
        }
    }

    // Result of the error screen: 1 goes back, 2 retries the fetch
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results from other request codes, and result codes other than 1 and 2, are ignored.
        if (requestCode == 2) {
            if (resultCode == 1) {
                // Does nothing when no target fragment or fragment manager is set, because of the
                // safe calls.
                this.targetFragment?.fragmentManager?.popBackStack()
            } else if (resultCode == 2) {
                controller.fetchLoginHistory()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val defaultState = 0
    }
}
