/*
 * Shows one tab of the contacts picker (all, recents or favourites) in a vertical RecyclerView.
 * The tab and the activity purpose come from the arguments set by newInstance and are read lazily
 * as indexes into their enum values. Data comes from a ContactsPickerViewModel obtained from the
 * grandparent fragment, so this list only works when nested two fragments deep. onViewCreated
 * creates the adapter first, then wires the RecyclerView and the observers, because both the
 * divider and the observers use that adapter.
 */
package app.contacts

import app.config.putEnum
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contacts.favourites.ContactListInfo
import app.contacts.favourites.ContactsPickerViewModel
import app.contacts.list.ContactsListAdapter
import app.ui.base2.BaseFragment
import app.ui.decor.ItemDivider
import com.ixvoza.mpesa.R
import kotlinx.android.synthetic.main.fragment_simple_list.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ContactsList : BaseFragment("ContactsList") {
    companion object {
        private const val INSTANCE_TYPE_KEY = "type"
        private const val INSTANCE_CONTACT_ACTIVITY_TYPE_KEY = "activityType"

        /**
         * The screen tag is kept as customTag, and both enums are stored under the keys that
         * listType and activityType read back.
         */
        fun newInstance(type: PickerTab, activityType: ContactActivityType, screenTag: String) = ContactsList().apply {
            arguments = Bundle().apply {
                putEnum(INSTANCE_TYPE_KEY, type)
                putEnum(INSTANCE_CONTACT_ACTIVITY_TYPE_KEY, activityType)
            }
            customTag = screenTag
        }

        /**
         * Pushes each emitted ContactListInfo into the fragment's adapter. Kinds 0, 1 and 2 are
         * passed for favourites, recents and all, and each kind is handled the same way.
         */
        class ContactsListObserver<T>(
            private val kind: Int,
            private val fragment: ContactsList
        ) : Observer<T> {
            override fun onChanged(t: T) {
                when (kind) {
                    0 -> {
                        val result = t as ContactListInfo
                        fragment.contactListAdapter.run {
                            // The adapter gets a new mutable copy of the list, and a full refresh
                            // is forced only when the emitted info asks for it.
                            submitList(result.list.toMutableList())
                            if (result.notifyDatasetChanged) notifyDataSetChanged()
                        }
                    }
                    1 -> {
                        val result = t as ContactListInfo
                        fragment.contactListAdapter.run {
                            submitList(result.list.toMutableList())
                            if (result.notifyDatasetChanged) notifyDataSetChanged()
                        }
                    }
                    2 -> {
                        val result = t as ContactListInfo
                        fragment.contactListAdapter.run {
                            submitList(result.list.toMutableList())
                            if (result.notifyDatasetChanged) notifyDataSetChanged()
                        }
                    }
                    else -> throw NullPointerException()
                }
            }

        }
    }

    // ********************************** Private fields ********************************** //

    /**
     * Type of the contacts list shown.
     */
    private val listType by lazy {
        arguments?.let { args ->
            var type = PickerTab.ALL
            val index = args.getInt(INSTANCE_TYPE_KEY)
            // A negative stored index keeps ALL. A missing key reads as 0 from Bundle.getInt,
            // which selects the first PickerTab entry.
            if (index >= 0) type = PickerTab.values()[index]
            type
        } ?: PickerTab.ALL
    }

    /**
     * Purpose of the contacts activity.
     */
    private val activityType by lazy {
        arguments?.let { args ->
            var type = ContactActivityType.MANAGE_CONTACTS
            val index = args.getInt(INSTANCE_CONTACT_ACTIVITY_TYPE_KEY)
            // Same scheme as listType: a negative value keeps MANAGE_CONTACTS, and otherwise the
            // int indexes ContactActivityType.values().
            if (index >= 0) type = ContactActivityType.values()[index]
            type
        } ?: ContactActivityType.MANAGE_CONTACTS
    }

    /**
     * Contacts adapter.
     */
    private lateinit var contactListAdapter : ContactsListAdapter

    /**
     * The [ContactsPickerViewModel] shared with the grandparent fragment.
     */
    private val viewModel by lazy {
        // Resolved on first use from the grandparent fragment. requireParentFragment throws if
        // either level has no parent fragment.
        requireParentFragment().requireParentFragment().getViewModel<ContactsPickerViewModel>()
    }

    // ********************************** Base Fragment methods ********************************** //

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_simple_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter calls back with true to show the empty view and false to hide it.
        // isSearchFilter picks the no-matches text over the per-tab text.
        contactListAdapter = ContactsListAdapter(requireContext(), listType, activityType, viewModel) { result, isSearchFilter ->
            when (result) {
                true -> {
                    emptyView?.apply {
                        text = when (isSearchFilter) {
                            true -> getString(R.string.contacts_search_no_matches)
                            else -> when (listType) {
                                PickerTab.ALL -> getString(R.string.contacts_no_contacts_to_show)
                                PickerTab.RECENTS -> getString(R.string.contacts_no_recents)
                                PickerTab.FAVOURITES -> getString(R.string.contacts_no_favourites)
                            }
                        }
                    }
                    emptyView?.apply {
                        visibility = View.VISIBLE
                    }
                }
                false -> {
                    emptyView?.apply {
                        visibility = View.GONE
                    }
                }
            }
        }
        // The divider decoration takes the adapter, so the adapter must exist before this line.
        val drawable = ItemDivider(requireContext(), orientation = LinearLayout.VERTICAL, divider = R.drawable.menu_item_decorator, includeWithoutDivider = true, adapter = contactListAdapter)
        recyclerView
                .apply {
                    layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                    adapter = contactListAdapter
                    addItemDecoration(drawable)
                    // With no item animator, list updates and full refreshes redraw rows without
                    // change animations.
                    itemAnimator = null
                }
        // Only the LiveData for this tab is observed. It is tied to the view lifecycle, so the
        // observers are removed when the view is destroyed.
        when (listType) {
            PickerTab.ALL -> viewModel.allContacts.observe(viewLifecycleOwner, ContactsListObserver(2, this))
            PickerTab.RECENTS -> viewModel.recents.observe(viewLifecycleOwner, ContactsListObserver(1, this))
            PickerTab.FAVOURITES -> viewModel.favourites.observe(viewLifecycleOwner, ContactsListObserver(0, this))
        }
        viewModel.searchFilter.observe(viewLifecycleOwner, Observer { searchText ->
            contactListAdapter.run {
                // A null search text becomes empty and is stored on the adapter before filtering,
                // so the adapter holds the current text while it filters.
                filterText = searchText.orEmpty()
                filter.filter(filterText)
            }
        })
    }

}
