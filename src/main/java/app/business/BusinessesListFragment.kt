/*
 * Shows one tab of the business picker as a list. The tab and the activity type are stored in the
 * arguments and read back as indices into their enum values. The tab picks which view model
 * LiveData feeds the adapter and which empty-state text appears. Search text from the shared view
 * model is pushed into the adapter's filter, and the adapter reports through updateEmptyView
 * whether the list is empty and whether a search is active.
 */
package app.business

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.orEmpty
import app.config.putEnum
import app.contacts.ContactActivityType
import app.contacts.PickerTab
import app.contacts.list.ContactsListAdapter
import app.ui.base2.BaseFragment
import app.ui.decor.ItemDivider
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Businesses list screen
 *
 */
class BusinessesListFragment : BaseFragment("BusinessesList") {
    /**
     * Taken from the grandparent fragment, so every tab under that ancestor observes the same
     * lists and search filter; it throws if either parent is missing.
     */
    private val viewModel: BusinessManagerViewModel by lazy {
        requireParentFragment().requireParentFragment().getViewModel<BusinessManagerViewModel>()
    }
    companion object {
        /*  Index of first item in the list  */
        private const val DEFAULT_INDEX = 0

        /** Creates the screen for the given tab and activity type. */
        fun newInstance(
            type: PickerTab,
            activityType: ContactActivityType, screenTag: String
        ) = BusinessesListFragment().apply {
            // Both enums are stored with putEnum, and the lazy properties below read them back
            // with getInt.
            arguments = Bundle().apply {
                putEnum("type", type)
                putEnum("activityType", activityType)
            }
            customTag = screenTag
        }
    }

    /** Adapter of the businesses list. */
    private lateinit var contactListAdapter: ContactsListAdapter

    /*  Contact list type passed via argument  */
    private val contactListType: PickerTab by lazy {
        // Bundle.getInt returns 0 for a missing key, so a bundle without "type" yields
        // values()[0]; only null arguments or a negative index fall back to ALL.
        val type = arguments?.getInt("type")
        if (type != null && type >= DEFAULT_INDEX) PickerTab.values()[type] else PickerTab.ALL
    }
    private val activityType: ContactActivityType by lazy {
        val type = arguments?.getInt("activityType")
        // Follows the same rule as contactListType, with MANAGE_BUSINESSES as the fallback for
        // null arguments or a negative index.
        if (type != null && type >= DEFAULT_INDEX) ContactActivityType.values()[type] else ContactActivityType.MANAGE_BUSINESSES
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_simple_list, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created in onViewCreated, so a recreated view gets a fresh adapter; the adapter calls
        // back into updateEmptyView.
        contactListAdapter = ContactsListAdapter(
            requireContext(),
            contactListType,
            activityType,
            viewModel,
            ::updateEmptyView
        )
        // The label lets the inner block, whose receiver is the RecyclerView, still reach the
        // divider as this@decoration.
        with(
            ItemDivider(
                requireContext(),
                RecyclerView.VERTICAL,
                R.drawable.menu_item_decorator,
                true,
                contactListAdapter
            )
        ) decoration@{
            with(view.findViewById<RecyclerView>(R.id.recyclerView)) {
                layoutManager =
                    LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                adapter = contactListAdapter
                addItemDecoration(this@decoration)

                // With no item animator, submitted lists and filter results redraw without change
                // animations.
                itemAnimator = null
            }
        }

        // Only the source matching the tab is observed. Each emission is copied into a mutable
        // list before submitList, and a null emission submits null.
        when (contactListType) {
            PickerTab.FAVOURITES -> {
                viewModel.favourites.observe(viewLifecycleOwner) {
                    contactListAdapter.submitList(it?.toMutableList())

                }
            }
            PickerTab.RECENTS -> viewModel.recents.observe(viewLifecycleOwner) {
                contactListAdapter.submitList(it?.toMutableList())
            }
            PickerTab.ALL -> viewModel.allBusinesses.observe(viewLifecycleOwner) {
                contactListAdapter.submitList(it?.toMutableList())
            }
        }

        // The search text is stored on the adapter as filterText before the filter runs on that
        // same value.
        viewModel.searchFilter.observe(viewLifecycleOwner) {
            contactListAdapter.filterText = orEmpty(it)
            contactListAdapter.filter.filter(contactListAdapter.filterText)
        }
    }

    /**
     * An empty search result takes precedence over the tab-specific message. For example,
     * isEmpty=true and isSearching=false on RECENTS shows contacts_no_recents. A non-empty list
     * hides the view, and the early return skips setting the text.
     */
    private fun updateEmptyView(isEmpty: Boolean, isSearching: Boolean) {
        view?.findViewById<LibTextView>(R.id.emptyView)?.apply {
            text = getString(
                when {
                    isEmpty && isSearching -> R.string.contacts_search_no_matches
                    isEmpty -> when (contactListType) {
                        PickerTab.FAVOURITES -> R.string.contacts_no_favourites
                        PickerTab.RECENTS -> R.string.contacts_no_recents
                        PickerTab.ALL -> R.string.business_no_businesses_to_show
                    }
                    else -> {
                        visibility = View.GONE
                        return
                    }
                }
            )
            visibility = View.VISIBLE
        }
    }
}
