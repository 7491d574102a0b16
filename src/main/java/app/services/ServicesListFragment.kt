/*
 * Shows a list of menu items and sends clicks to a ServicesViewModel taken from the hosting
 * activity, so the parent receives them as ConsumableEvents. The adapter is created in onCreate
 * and filled from the items argument when it is a ListMenuItem. onCreateView then attaches it to a
 * vertical RecyclerView with a divider. onViewCreated sets the action bar title and back button.
 * newInstance packs the items, title and back-button flag into the arguments bundle.
 */
package app.services

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.services.viewmodel.ServicesViewModel
import app.livedata.ConsumableEvent
import app.menu.list.BaseMenuListFragment
import app.menu.list.MenuItemListener
import app.menu.list.MenuListAdapter
import app.menu.item.MenuItems
import app.ui.decor.ItemDivider
import com.ixvoza.mpesa.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * [Fragment] implementation used to display a list of services.
 */
class ServicesListFragment : BaseMenuListFragment("DynamicServicesList") {

    // region Fields
    private val viewModel: ServicesViewModel by lazy {
        // Shared with the hosting activity so the parent observing it receives the events.
        requireActivity().getViewModel(null, ServicesViewModel::class, null) as ServicesViewModel
    }

    /**
     * getString(key, default) returns the default only when the key is missing, and null when the
     * key maps to null, so the elvis covers that second case.
     */
    private val title: String by lazy {
        arguments?.getString("bundle_title", getString(TITLE_ID))
            ?: getString(TITLE_ID)
    }

    /**
     * The same string resource also serves as the fallback for title.
     */
    override fun getDefaultTitleRes(): Int = TITLE_ID
    // endregion

    // region Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built here, before onCreateView runs, because onCreateView passes it to
        // both the RecyclerView and the divider.
        menuListAdapter = MenuListAdapter(object : MenuItemListener {
            override fun onMenuItemClicked(menuItem: MenuItems.MenuItem) {
                when (menuItem) {
                    is MenuItems.MenuItem.ListMenuItem -> {
                        // postValue is used so the value can be posted from any thread; the
                        // observer runs on the main thread.
                        viewModel.menuEvents.postValue(ConsumableEvent(menuItem))
                    }
                    is MenuItems.MenuItem.DynamicScreenMenuItem -> {
                        // A DynamicScreenMenuItem with a non-empty eventId is forwarded as an
                        // event. With an empty eventId, its category's services are loaded
                        // instead.
                        if (menuItem.eventId.isNotEmpty()) {
                            viewModel.dynamicScreenEvents.postValue(ConsumableEvent(menuItem))
                        } else {
                            // The load runs on the IO dispatcher inside viewModelScope, so it is
                            // not cancelled when this fragment's view goes away.
                            viewModel.viewModelScope.launch(Dispatchers.IO) {
                                viewModel.loadDynamicServicesForCategory(menuItem)
                            }
                        }
                    }
                    else -> {}
                }
            }
        })
        (itemsArgument as? MenuItems.MenuItem.ListMenuItem)?.let {
            // Any other kind of item argument leaves the adapter empty.
            menuListAdapter.setMenuItems(it)
        }
    }

    /**
     * Left empty because viewModel is resolved lazily on its first use.
     */
    override fun onCreateViewModels() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_menu_list, container, false)
        val itemDecorator = R.drawable.menu_item_decorator
        // The adapter is passed in so the divider can consult the list it decorates.
        val decoration = ItemDivider(requireContext(), DividerItemDecoration.VERTICAL, itemDecorator, true, menuListAdapter)
        view.findViewById<RecyclerView>(R.id.menu_list_content).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = menuListAdapter
            addItemDecoration(decoration)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as AppCompatActivity).supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(hasBackButton)
            setDisplayShowTitleEnabled(true)
            // The qualified this is needed: inside apply, a bare title would refer to the action
            // bar's own title.
            title = this@ServicesListFragment.title
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    //endregion

    companion object {
        private const val TITLE_ID = R.string.title_services

        /**
         * Creates a new [ServicesListFragment] instance with the given [items].
         *
         * @param items         the items to display on the list.
         * @param pageTitle     the page title to display.
         * @param hasBackButton determines whether or not the action bar should display the back button.
         *
         * @return a new [ServicesListFragment] instance.
         */
        @JvmStatic
        fun newInstance(items: MenuItems.MenuItem, pageTitle: String, hasBackButton: Boolean): ServicesListFragment {
            // "bundle_title" is the key the title property reads back, so the two must stay in
            // step.
            val fragment = ServicesListFragment()
            val arguments = Bundle()
            arguments.putParcelable("bundle_items", items)
            arguments.putString("bundle_title", pageTitle)
            arguments.putBoolean("bundle_has_back_button", hasBackButton)
            fragment.arguments = arguments
            return fragment
        }
    }
}
