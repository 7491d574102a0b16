/*
 * Shows the contact picker. When the user is logged in and ready, it is a three-tab pager of
 * `ContactsList` pages (favourites, recents, all); otherwise it shows only the all-contacts list
 * in one container. It shares `ContactsPickerViewModel` with its parent fragment, feeds search
 * text into it, and reacts to its events: it opens info screens, launches the system contact
 * editor, forwards picks to `listener`, and refreshes the title and the Continue button.
 * `READ_CONTACTS` is requested when the All tab is selected, or straight away in the single-list
 * layout. A grant on request code 9 reloads native contacts, and a denial leaves the screen.
 * Returning from the contact editor reloads contacts if permission is held.
 */
package app.contacts

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.common.LibTabLayout
import com.ixvoza.mpesa.v2.ui.contacts.ContactInfoActivity
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.calmetra.android.ui.componentsLib.button.LibButton
import app.analytics.ScreenName
import app.bundle.action.ContactBean
import app.businesses.pickable.list.BusinessListCallbacks
import app.config.AppConfig
import app.config.CommonUtils
import app.contacts.favourites.ContactsPickerEvent
import app.contacts.favourites.ContactsPickerViewModel
import app.livedata.ConsumableEventObserver
import app.permission.util.ContactsPermissionHelper
import app.ui.base2.BaseFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Implements the query listener so it can pass itself to `setupSearchView` and route text into the
 * view model.
 */
class ContactsPickerFragment : BaseFragment("ContactsPicker"), SearchView.OnQueryTextListener {

    // The view model is shared with the parent fragment
    private val viewModel by lazy { requireParentFragment().getViewModel<ContactsPickerViewModel>() }
    /**
     * Same decoding as the host fragment: a negative int or no arguments gives `MANAGE_CONTACTS`,
     * and any other int indexes `values()`.
     */
    private val pickerType by lazy {
        arguments?.let {
            val typeIndex = it.getInt("type")
            if (typeIndex >= 0) ContactActivityType.values()[typeIndex] else ContactActivityType.MANAGE_CONTACTS
        } ?: ContactActivityType.MANAGE_CONTACTS
    }
    /**
     * Receives single picks through `onEntityAdded` and the multi-select batch through
     * `onEntitiesLoaded`; while it is null, both calls are skipped by the safe-call operator.
     */
    var listener: BusinessListCallbacks? = null

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // An empty result array, as when the request is interrupted, falls through to the denial
        // branches below.
        if (grantResults.isNotEmpty() && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                9 -> {
                    // Contacts are loaded only for request code 9, and only when the system
                    // reports that no rationale should be shown.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                        viewModel.loadNativeContacts()
                    }
                }
            }
        } else if (pickerType == ContactActivityType.SELECT_CONTACT) {
            requireActivity().onBackPressed()
        } else {
            val hostActivity = activity
            if (hostActivity is DashboardActivity) hostActivity.navigateHome()
            else requireActivity().onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // `onViewCreated` repeats this check to decide which ids to look up: `viewPager` and
        // `tabsLayout` in the tab layout, or `fragmentContent` in the other.
        return if (CommonUtils.isLoggedInAndReady()) {
            inflater.inflate(R.layout.fragment_tabs, container, false)
        } else {
            inflater.inflate(R.layout.fragment_content, container, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 103 is the code passed with the insert-contact intent below; the result code is ignored,
        // so the reload runs even if the editor was cancelled, as long as permission is held.
        if (requestCode == 103) {
            if (ContactsPermissionHelper.hasContactsPermission(requireContext())) {
                viewModel.loadNativeContacts()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            setTitle(resolveTitle())
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHasOptionsMenu(true)
        }

        if (CommonUtils.isLoggedInAndReady()) {
            // Setup tabbed page
            view.findViewById<ViewPager2>(R.id.viewPager).adapter = PickerPagerAdapter(this)

            // Titles are supplied both here and to the mediator below; both map positions 0 to 2
            // in the same order as `PickerPagerAdapter` and the `PickerTab` ordinals, and any
            // other position throws.
            view.findViewById<LibTabLayout>(R.id.tabsLayout).setTabChangeListener(object :
                LibTabLayout.TabTitleProvider {
                override fun getTabTitle(tabId: Int): String {
                    return when (tabId) {
                        0 -> requireContext().getString(R.string.contacts_tab_favourites)
                        1 -> requireContext().getString(R.string.contacts_tab_recents)
                        2 -> requireContext().getString(R.string.contacts_tab_all)
                        else -> throw IllegalArgumentException("Invalid number of fragments")
                    }
                }
            })
            TabLayoutMediator(
                view.findViewById(R.id.tabsLayout),
                view.findViewById(R.id.viewPager)
            ) { tab, position ->
                tab.text = when (position) {
                    0 -> requireContext().getString(R.string.contacts_tab_favourites)
                    1 -> requireContext().getString(R.string.contacts_tab_recents)
                    2 -> requireContext().getString(R.string.contacts_tab_all)
                    else -> throw IllegalArgumentException("Invalid number of fragments")
                }
            }.attach()

            // Each consumable count event jumps the pager to that page index without animation and
            // is handled only once.
            viewModel.count.observe(
                viewLifecycleOwner,
                ConsumableEventObserver { view.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(it, false) }
            )

            view.findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // `PickerTab.ALL.ordinal` is 2, which is the adapter's position for the All
                    // tab, so the permission is requested only when that page is selected.
                    if (position == PickerTab.ALL.ordinal) {
                        if (!ContactsPermissionHelper.hasContactsPermission(requireContext())) {
                            requestPermissions(
                                arrayOf(Manifest.permission.READ_CONTACTS),
                                9
                            )
                        }
                    }
                }
            })
        } else {
            // Setup all contacts only
            CommonUtils.setChildFragment(
                this,
                R.id.fragmentContent,
                ContactsList.newInstance(
                    PickerTab.ALL,
                    pickerType,
                    tagForTab(PickerTab.ALL.ordinal)
                )
            )

            // Request native contact permission access
            if (!ContactsPermissionHelper.hasContactsPermission(requireContext())) {
                // With no tabs in this layout, the all-contacts list is the only content, so
                // permission is requested as soon as the view is created.
                requestPermissions(
                    arrayOf(Manifest.permission.READ_CONTACTS),
                    9
                )
            }
        }

        // Continue button, shown only when picking multiple contacts
        val continueButton = if (pickerType == ContactActivityType.SELECT_MULTIPLE_CONTACT) {
            // The stub is inflated only in multi-select mode; `continueButton` is then the
            // inflated `LibButton`, and in every other mode it is null.
            view.findViewById<View>(R.id.button_stub).let {
                val stub = it as ViewStub
                stub.inflate().findViewById<LibButton>(R.id.action).apply {
                    text = getString(R.string.form_continue)
                    setOnClickListener {
                        // Hands the view model's full current selection to the listener in one
                        // call.
                        listener?.onEntitiesLoaded(viewModel.getSelectedContacts())
                    }
                }
            }
        } else null

        viewModel.events.observe(viewLifecycleOwner, Observer { event ->
            when (event) {
                is ContactsPickerEvent.ApproachWarningEvent -> {
                    // Passes the current selection size and the maximum so the info screen can
                    // show how close the user is to the limit.
                    startActivity(
                        ContactInfoActivity.newIntent(
                            requireContext(),
                            ContactBean.ContactType.CONTACT,
                            event.currentSize,
                            event.maxSize
                        )
                    )
                }
                is ContactsPickerEvent.DismissEvent -> {
                    startActivity(
                        ContactInfoActivity.newIntent(
                            requireContext(),
                            ContactBean.ContactType.CONTACT
                        )
                    )
                }
                is ContactsPickerEvent.CreateContact -> {
                    // Opens the system insert-contact screen. The extra asks the editor to finish
                    // after saving, so control returns to `onActivityResult` with code 103.
                    val i = Intent(Intent.ACTION_INSERT).apply {
                        type = ContactsContract.RawContacts.CONTENT_TYPE
                        putExtra("finishActivityOnSaveCompleted", true)
                    }
                    startActivityForResult(i, 103)
                }
                is ContactsPickerEvent.PickContactEvent -> {
                    listener?.onEntityAdded(event.contact)
                }
                is ContactsPickerEvent.ContactSelectionUpdated -> {
                    // Getting title at this time ensures we grab the updated contact select count
                    (activity as? AppCompatActivity)?.supportActionBar?.setTitle(resolveTitle())
                    // Enabled only when at least one contact is selected; in modes without the
                    // button, `continueButton` is null and this does nothing.
                    continueButton?.isEnabled = (event.selectedContacts.isNotEmpty())
                }
                else -> Unit
            }
        })
    }

    /**
     * Sets up the search action in the options menu
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears any existing items before inflating the search menu, so the menu holds only the
        // search item.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        val searchItem: MenuItem = menu.findItem(R.id.action_search)
        CommonUtils.setupSearchView(this, searchItem, this)
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Submit and every text change (below) both push the query into the shared view model;
        // returning true marks the event as handled.
        viewModel.setSearchFilter(query)
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        viewModel.setSearchFilter(newText)
        return true
    }

    /**
     * Tab indices 0 to 2 map to the screen names used as list tags; any other index falls back to
     * `customTag`.
     */
    fun tagForTab(tabIndex: Int): String {
        return when (tabIndex) {
            0 -> ScreenName.ContactsListFavourites.name
            1 -> ScreenName.ContactsListRecents.name
            2 -> ScreenName.ContactsListAll.name
            else -> {
                customTag
            }
        }
    }

    inner class PickerPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        /**
         * Must stay in step with the title mappings above, which throw for any position past 2.
         */
        override fun getItemCount(): Int = 3

        /**
         * Maps the pager position to its `PickerTab`, and passes the picker mode and the tag for
         * that position to the list page.
         */
        override fun createFragment(position: Int): Fragment {
            val tab = when (position) {
                0 -> PickerTab.FAVOURITES
                1 -> PickerTab.RECENTS
                2 -> PickerTab.ALL
                else -> throw IllegalArgumentException("Invalid number of fragments")
            }

            val viewPager = requireView().findViewById<ViewPager2>(R.id.viewPager)
            return ContactsList.newInstance(tab, pickerType, tagForTab(position))
        }
    }

    /**
     * Multi-select titles embed the live selection count and the configured maximum; with 2
     * selected and a maximum of 10, the format arguments are 2 and 10. This is recomputed on each
     * selection update.
     */
    fun resolveTitle(): String {
        return when (pickerType) {
            ContactActivityType.SELECT_CONTACT -> getString(R.string.contacts_pick_contact_title)
            ContactActivityType.SELECT_MULTIPLE_CONTACT -> getString(
                R.string.send_money_to_many_picker_title,
                viewModel.getSelectedContacts().size,
                AppConfig.getSendToManyMaxRecipients()
            )
            else -> getString(R.string.settings_manage_favourites_title)
        }
    }
}
