/*
 * Shows the business lists on top of a BusinessManagerViewModel taken from the parent fragment,
 * either as one "All" list or as a three-page ViewPager2 with tabs. The "type" argument sets the
 * action-bar title and whether the pager opens on the All page, and it is passed to every list
 * page. Search text from the options-menu SearchView goes straight to the view model's filter.
 * Count events from the view model switch the visible page.
 */
package app.business

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.getViewModel
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.analytics.ScreenName
import app.config.putEnum
import app.config.setChildFragment
import app.config.setupSearchView
import app.config.useTabbedLayout
import app.contacts.ContactActivityType
import app.contacts.PickerTab
import app.livedata.ConsumableEventObserver
import app.ui.base2.BaseFragment
import com.ixvoza.mpesa.v2.common.LibTabLayout

class FavouriteBusinessesFragment : BaseFragment("FavouriteBusinesses"), SearchView.OnQueryTextListener {

    /**
     * Resolved from the parent fragment, so it is shared with anything else that resolves it from
     * that parent.
     */
    private val viewModelLazy by lazy {
        requireParentFragment().getViewModel<BusinessManagerViewModel>()
    }

    /**
     * Bundle.getInt returns 0 when "type" is absent, so such arguments map to the first enum
     * constant. MANAGE_BUSINESSES is kept only with no arguments at all or a negative ordinal.
     */
    private val typeLazy by lazy {
        var type = ContactActivityType.MANAGE_BUSINESSES
        arguments?.let {
            var typeOrdinal = it.getInt("type")
            if (typeOrdinal >= 0)
                type = ContactActivityType.values()[typeOrdinal]
        }
        type
    }

    private fun getType() = typeLazy
    private fun getViewModel() = viewModelLazy

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears any items already present, so the search item is the only entry.
        menu.clear()
        inflater.inflate(com.ixvoza.mpesa.R.menu.menu_search, menu)
        val searchMenuItem = menu.findItem(com.ixvoza.mpesa.R.id.action_search)
        // setupSearchView receives this fragment as the query listener, so the callbacks below get
        // the search text.
        setupSearchView(searchMenuItem, this)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout must match the branch in onViewCreated. The tabbed layout supplies viewPager
        // and tabsLayout, and the other supplies fragmentContent.
        val layout = if (useTabbedLayout())
            com.ixvoza.mpesa.R.layout.fragment_tabs
        else
            com.ixvoza.mpesa.R.layout.fragment_content

        return inflater.inflate(layout, container, false)!!
    }

    /**
     * Each keystroke updates the filter, the same as a submit. Returning true marks the event
     * handled.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        getViewModel().setSearchFilter(newText)
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        getViewModel().setSearchFilter(query)
        return true
    }

    private fun tabNameFor(tabPosition: Int): String {
        // makes sure the shared view model is created
        getViewModel()
        // Positions 0 to 2 match TabsAdapter's page count. Any other position throws.
        return when (tabPosition) {
            0 -> ScreenName.BusinessesListFavourites.name
            1 -> ScreenName.BusinessesListRecents.name
            2 -> ScreenName.BusinessesListAll.name
            else -> throw IllegalArgumentException("Invalid number of fragments")
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.let {
            it.supportActionBar?.let { actionbar ->
                val type = arguments?.let {
                    var type = ContactActivityType.MANAGE_BUSINESSES
                    val typeOrdinal = it.getInt("type")
                    if (typeOrdinal >= 0)
                        type = ContactActivityType.values()[typeOrdinal]
                    type
                }

                val title = when (type) {
                    ContactActivityType.SELECT_BUSINESS -> getString(com.ixvoza.mpesa.R.string.business_select_business)
                    ContactActivityType.SELECT_BANK -> getString(com.ixvoza.mpesa.R.string.bank_select_bank)
                    else -> getString(com.ixvoza.mpesa.R.string.settings_manage_favourites_title)
                }
                actionbar.setTitle(title)
                actionbar.setDisplayHomeAsUpEnabled(true)
                actionbar.setDisplayShowHomeEnabled(true)
                // The options menu is requested only when an action bar exists.
                setHasOptionsMenu(true)
            }
        }

        // Without tabs, a single ALL list tagged with tabNameFor(2) is shown, and the early return
        // skips the pager setup.
        if (!useTabbedLayout()) {
            val activityType = getType()
            val screenTag = tabNameFor(2)
            val businessesListFragment = BusinessesListFragment()
            businessesListFragment.arguments = Bundle().apply {
                putEnum(this, "type", PickerTab.ALL)
                putEnum(this, "activityType", activityType)
            }
            businessesListFragment.customTag = screenTag
            setChildFragment(com.ixvoza.mpesa.R.id.fragmentContent, businessesListFragment)
            return
        }
        val tabsAdapter = TabsAdapter()

        requireView()
            .findViewById<ViewPager2>(com.ixvoza.mpesa.R.id.viewPager)
            .apply {
                adapter = tabsAdapter
            }

        requireView()
            .findViewById<LibTabLayout>(com.ixvoza.mpesa.R.id.tabsLayout)
            .setTabChangeListener(object : LibTabLayout.TabTitleProvider {
                // Same position-to-title mapping as the mediator below. Both must change together.
                override fun getTabTitle(position: Int): String = when (position) {
                    0 -> requireContext().getString(com.ixvoza.mpesa.R.string.contacts_tab_favourites)
                    1 -> requireContext().getString(com.ixvoza.mpesa.R.string.contacts_tab_recents)
                    2 -> requireContext().getString(com.ixvoza.mpesa.R.string.businesses_tab_all)
                    else -> throw IllegalArgumentException("Invalid number of fragments")
                }
            })

        // SELECT_BUSINESS opens on the All page without animation. Other types start on the
        // pager's first page.
        if (getType() == ContactActivityType.SELECT_BUSINESS)
            requireView().findViewById<ViewPager2>(com.ixvoza.mpesa.R.id.viewPager).setCurrentItem(2, false)

        // Created after the adapter is set, because TabLayoutMediator.attach needs the ViewPager2
        // to have an adapter.
        TabLayoutMediator(
            requireView().findViewById<LibTabLayout>(com.ixvoza.mpesa.R.id.tabsLayout)!!,
            requireView().findViewById(com.ixvoza.mpesa.R.id.viewPager)
        ) { tab, position ->
            tab.setText(
                when (position) {
                    0 -> requireContext().getString(com.ixvoza.mpesa.R.string.contacts_tab_favourites)
                    1 -> requireContext().getString(com.ixvoza.mpesa.R.string.contacts_tab_recents)
                    2 -> requireContext().getString(com.ixvoza.mpesa.R.string.businesses_tab_all)
                    else -> throw IllegalArgumentException("Invalid number of fragments")
                }
            )
        }.attach()

        // Events

        // Event for tab change
        val tabChangeObserver = ConsumableEventObserver<Int> {
            // A consumable event, so each requested page index is acted on once.
            requireView().findViewById<ViewPager2>(com.ixvoza.mpesa.R.id.viewPager).setCurrentItem(it, false)
        }
        // Observe the event
        getViewModel().count.observe(viewLifecycleOwner, tabChangeObserver)
    }

    /**
     * Built on this fragment, so the pages are its child fragments.
     */
    inner class TabsAdapter : FragmentStateAdapter(this) {
        /**
         * Three pages. This count must agree with the positions handled in createFragment, tabNameFor and both
         * title mappings.
         */
        override fun getItemCount() = 3

        /**
         * Each page gets its tab, the activity type and the screen tag from tabNameFor.
         */
        override fun createFragment(position: Int) =
            BusinessesListFragment.newInstance(
                when (position) {
                    0 -> PickerTab.FAVOURITES
                    1 -> PickerTab.RECENTS
                    2 -> PickerTab.ALL
                    else -> throw IllegalArgumentException("Invalid number of fragments")
                },
                getType(),
                tabNameFor(position)
            )
    }

    companion object {
        const val defaultTab = 0
    }
}
