/*
 * Shows the mini apps as a grid with a horizontal strip of highlighted ones above it, and drives
 * both from the LiveData of DaldeNixListViewModel. onViewCreated sets up the back-press callback,
 * the toolbar, both adapters and the first load. onActivityCreated, which the Fragment lifecycle
 * calls after onViewCreated, then subscribes to the service list, the search query, click events
 * and the manager's loaded flag. Text typed in the SearchView goes to setSearchFilter, comes back
 * through searchQuery and filters the grid adapter. The search item stays hidden until a non-empty
 * Success arrives, and expanding the search hides the highlighted strip.
 */
package app.daldenix.list

import org.koin.androidx.viewmodel.ext.android.getViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bundle.model.Resource
import app.config.orEmpty2
import app.config.setupSearchView
import app.form.value.MiniApp
import app.livedata.ConsumableEventObserver
import app.daldenix.list2.MiniAppListAdapter
import app.daldenix.list2.ServiceHighlightedAdapter
import app.daldenix.permission.PermissionCheck
import app.ui.base2.BaseFragment
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.progressbar.LibProgressBar
import com.calmetra.android.ui.componentsLib.text.LibTextView
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar

/**
 * Shows a list of services.
 */
class DaldeNixListFragment :
    BaseFragment("DaldeNixList"), SearchView.OnQueryTextListener {

    /**
     * Column count of the GridLayoutManager built in onViewCreated.
     */
    private val spanCount = 3
    /**
     * Resolved through Koin with no qualifier or parameters; LazyThreadSafetyMode.NONE skips
     * locking, so first access must happen on a single thread.
     */
    private val viewModel: DaldeNixListViewModel
            by lazy(LazyThreadSafetyMode.NONE) {
                getViewModel(
                    null, DaldeNixListViewModel::class, null
                )
            }
    /**
     * Assigned in onViewCreated; the observers use it, so they must not fire before the view is
     * created or lateinit access throws.
     */
    private lateinit var daldeNixListAdapter: MiniAppListAdapter
    private lateinit var servicesHighlightAdapter: ServiceHighlightedAdapter
    /**
     * Assigned only in onCreateOptionsMenu, which may run after the first Success arrives, so the
     * Success branch checks isInitialized before touching it.
     */
    private lateinit var searchMenuItem: MenuItem
    /**
     * Receives clicked mini apps and is consulted by BackPressHandler; while it is null, clicks
     * are dropped.
     */
    var listener: MiniAppSelectionListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model starts in Resource.Loading, so the first value shows the progress bar.
        viewModel.services.observe(this) { loadingData ->
            when (loadingData) {
                is Resource.Loading -> {
                    view?.findViewById<LibProgressBar>(R.id.daldeNixListProgressBar)
                        ?.visibility = View.VISIBLE
                }

                is Resource.Success -> {
                    view?.findViewById<LibProgressBar>(R.id.daldeNixListProgressBar)
                        ?.visibility = View.GONE
                    // The grid gets every service; toMutableList hands the adapter its own list
                    // instance, and null data passes null.
                    daldeNixListAdapter.submitList(loadingData.data?.toMutableList())
                    //Prepare a list of services to highlight
                    // i. Limit list to viewModel.highlightLimit elements.
                    // ii. Pick elements according to priority listed.
                    val highlightedServices = loadingData.data?.asSequence()
                        ?.sortedWith(FallbackComparator(PriorityComparator()))
                        ?.filter { service -> service.highlighted }
                        ?.take(viewModel.highlightLimit)
                        ?.toList().orEmpty()
                    // PriorityComparator compares in reverse, so higher priority comes first, and
                    // ties fall back to the fallback field; e.g. with seven highlighted services
                    // and highlightLimit 5, only the first five in that order are kept.
                    viewModel.repository.debug("getHighlightedServices found ${highlightedServices.size} highlighted services")
                    // With at least one highlight the "discover more" label is shown; with none,
                    // only the highlighted RecyclerView is hidden.
                    if (highlightedServices.isNotEmpty()) {
                        requireView().findViewById<LibTextView>(R.id.daldeNixListDiscoverMore)?.visibility =
                            View.VISIBLE
                        servicesHighlightAdapter.submitList(highlightedServices)
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.daldeNixListHighlightedRecyclerView)?.visibility =
                            View.GONE
                    }
                    // Search is revealed only once the menu exists and at least one service is
                    // loaded; otherwise it stays hidden as set in onCreateOptionsMenu.
                    if (::searchMenuItem.isInitialized && loadingData.data.isNotEmpty()) searchMenuItem.isVisible =
                        true
                }

                is Resource.Failure -> {
                    // Failure only hides the progress bar; both lists keep whatever they last
                    // showed.
                    view?.findViewById<LibProgressBar>(R.id.daldeNixListProgressBar)
                        ?.visibility = View.GONE
                }
            }
        }
        // A null query becomes a string via orEmpty2 before it is stored on the adapter and passed
        // to its Filter.
        viewModel.searchQuery.observe(this) { newQuery ->
            newQuery.orEmpty2().let {
                daldeNixListAdapter.query = it
                daldeNixListAdapter.filter.filter(it)
            }
        }
        // Each clicked MiniApp posted by the view model's onItemClick is forwarded to the
        // listener; nothing happens while the listener is null.
        viewModel.miniAppEvents.observe(this, ConsumableEventObserver {
            listener?.onItemClick(it)
        })
        // Any value of the manager's loaded flag, true or false, triggers a reload; this completes
        // a load that returned early because the cache was empty while the request was still
        // running.
        viewModel.networkOngoing.observe(this) {
            //Services request state changed, load all services again.
            viewModel.loadAllDaldeNix()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first leaves the search item as the only entry, so items added earlier by the
        // activity do not stay in this menu.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        searchMenuItem = menu.findItem(R.id.action_search)
        setupSearchView(searchMenuItem, this)
        // Hidden until the Success branch finds a non-empty service list.
        searchMenuItem.isVisible = false
        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // Closing the search brings back the highlighted strip and scrolls the page back to
            // the top.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                setHighlightedSectionVisibility(View.VISIBLE)
                requireView().findViewById<NestedScrollView>(R.id.daldeNixListScrollView)
                    .fullScroll(NestedScrollView.FOCUS_UP)
                return true // Return true to collapse action view
            }

            // Hides the highlighted strip while searching, so only the filtered grid is shown.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                setHighlightedSectionVisibility(View.GONE)
                return true // Return true to expand action view
            }
        })
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mini_apps_list, container, false)
    }

    /**
     * Every keystroke updates the view model's query; returning true marks the event as handled.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        viewModel.setSearchFilter(newText)
        return true
    }

    /**
     * Submitting applies the same filter as typing, so the list is already current when the user
     * submits.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        viewModel.setSearchFilter(query)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handle back press.
        val backPressCallback = BackPressHandler(this, true)
        // Tied to viewLifecycleOwner, so the callback is removed when this fragment's view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, backPressCallback
        )

        val activity = requireActivity() as AppCompatActivity
        // The toolbar comes from the activity's layout; setHasOptionsMenu below is what makes
        // onCreateOptionsMenu run for this fragment.
        activity.setSupportActionBar(activity.findViewById<LibToolbar>(R.id.toolbar))
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.title = activity.getString(R.string.title_services)
        setHasOptionsMenu(true)

        // updateEmptyView is handed to the adapter as its callback for reporting an empty result
        // and whether a search is active.
        daldeNixListAdapter = MiniAppListAdapter(requireContext(), viewModel, ::updateEmptyView)
        requireView().findViewById<RecyclerView>(R.id.daldeNixListRecyclerView).let {
            val recyclerView = it as RecyclerView
            recyclerView.layoutManager = GridLayoutManager(requireContext(), spanCount)
            recyclerView.adapter = daldeNixListAdapter
            recyclerView.itemAnimator = null //prevent blink when item is changed
        }
        requireView().findViewById<RecyclerView>(R.id.daldeNixListHighlightedRecyclerView)
            .let {
                val recyclerView = it as RecyclerView
                recyclerView.layoutManager =
                    LinearLayoutManager(
                        requireContext(),
                        RecyclerView.HORIZONTAL,
                        false
                    )
                // Shares the view model as the grid adapter does, so highlighted items can reach
                // the same click handling.
                servicesHighlightAdapter =
                    ServiceHighlightedAdapter(requireContext(), viewModel)
                recyclerView.adapter = servicesHighlightAdapter
                recyclerView.itemAnimator = null //prevent blink when item is changed
            }
        // First load; later reloads come from the networkOngoing observer.
        viewModel.loadAllDaldeNix()
    }

    /**
     * The guard keeps a search toggle from revealing an empty strip; with zero highlighted items,
     * collapsing the search leaves the section as it was.
     */
    private fun setHighlightedSectionVisibility(visibility: Int) {
        if (servicesHighlightAdapter.itemCount > 0) {
            logger.debug("setHighlightedSectionVisibility visibility=$visibility")
            requireView().findViewById<RecyclerView>(R.id.daldeNixListHighlightedRecyclerView)?.visibility =
                visibility
            requireView().findViewById<LibTextView>(R.id.daldeNixListDiscoverMore)?.visibility =
                visibility
        }
    }

    /**
     * Called on list update. Update empty view appropriately depending on
     * whether a search is active.
     *
     * @param empty true if adapter was empty after update.
     */
    private fun updateEmptyView(empty: Boolean, isSearching: Boolean) {
        // A non-empty list hides the empty view; an empty one shows it with a message that depends
        // on whether a search is active.
        if (!empty) {
            view?.findViewById<LibTextView>(R.id.daldeNixListEmptyView)?.visibility =
                View.GONE
        } else {
            view?.findViewById<LibTextView>(R.id.daldeNixListEmptyView)?.let {
                // The "no matches" text is for an active search, the general empty message
                // otherwise; a detached fragment has a null context and gives null text.
                it.text = if (isSearching) context?.getString(R.string.contacts_search_no_matches)
                else context?.getString(R.string.daldenix_empty_message)
            }
            view?.findViewById<LibTextView>(R.id.daldeNixListEmptyView)?.visibility =
                View.VISIBLE
        }
    }

    /**
     * Implemented by the host, which both receives item clicks and supplies the PermissionCheck
     * behaviour.
     */
    interface MiniAppSelectionListener : PermissionCheck {
        fun onItemClick(miniApp: MiniApp)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
