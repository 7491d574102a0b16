/*
 * Shows a list of menu items and lets the user pick a custom action to fill one numbered slot of
 * the custom menu. The adapter is built in onCreate from the items argument and attached to the
 * RecyclerView in onCreateView. A tap writes a new ActionListItem into the activity-shared view
 * model's customActions at the position from ARG_POSITION, starts storing the actions, and closes
 * the screen. Other fragments of the same activity that use this view model therefore see the
 * change.
 */
package app.customize.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bundle.action.ActionListItem
import app.menu.list.BaseMenuListFragment
import app.menu.list.MenuItemListener
import app.menu.list.MenuListAdapter
import app.ui.decor.ItemDivider
import com.ixvoza.mpesa.R
import app.menu.item.MenuItems
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CustomMenuSelectFragment : BaseMenuListFragment("CustomMenuSelect") {

    /**
     * Koin's sharedViewModel gives the activity-scoped instance, so the replaced slot is visible
     * outside this fragment.
     */
    private val controller: CustomMenusViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate so it already exists when onCreateView hands it to both the
        // RecyclerView and the divider decoration.
        menuListAdapter = MenuListAdapter(object : MenuItemListener {
            override fun onMenuItemClicked(menuItem: MenuItems.MenuItem) {
                with(controller) {
                    // The slot being replaced: with position 2, customActions[2] is overwritten
                    // and the new item gets priority 2.
                    positionArg.let {
                        controller.repository.e("onMenuClicked replace position=$it with $menuItem")
                        when (menuItem) {
                            is MenuItems.MenuItem.ListCustomActionItem -> {
                                // Priority is set to the slot index, so an action's priority
                                // always matches the position it was placed in.
                                controller.customActions[it] = ActionListItem(
                                    priority = it,
                                    nameKey = menuItem.nameKey,
                                    icon = menuItem.iconResName,
                                    data = menuItem.data
                                )
                                // Launched on the view model's scope rather than the fragment's,
                                // so storing keeps running after the back press below removes this
                                // fragment.
                                viewModelScope.launch {
                                    controller.storeCustomActions()
                                }
                            }
                            else -> controller.repository.e("onMenuClicked invalid item")
                        }
                        // Runs for valid and invalid items alike, so any tap closes the screen
                        // whether or not a slot changed.
                        requireActivity().onBackPressed()
                    }
                }
            }
        })
        // Only a ListMenuItem argument fills the list; any other argument leaves the adapter with
        // no items.
        if (itemsArgument is MenuItems.MenuItem.ListMenuItem)
            menuListAdapter.setMenuItems(itemsArgument as MenuItems.MenuItem.ListMenuItem)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        val rootView = inflater.inflate(R.layout.fragment_menu_list, container, false)
        val dividerItemDecoration = ItemDivider(
            context = requireContext(),
            orientation = LinearLayoutManager.VERTICAL,
            divider = R.drawable.menu_item_decorator,
            includeWithoutDivider = true,
            adapter = menuListAdapter
        )
        rootView.findViewById<RecyclerView>(R.id.menu_list_content).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = menuListAdapter
            addItemDecoration(dividerItemDecoration)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AppCompatActivity).supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(hasBackButton)
            setDisplayShowHomeEnabled(true)
            title = requireActivity().getString(titleResId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Title used for this screen when the base class has no other title resource.
     */
    override fun getDefaultTitleRes() = R.string.customize_menu_select_action_title

    /**
     * Read once on first use; missing arguments or a missing key both give 0, so the tap then
     * replaces slot 0.
     */
    private val positionArg by lazy { arguments?.getInt(ARG_POSITION, 0) ?: 0 }

    companion object {
        /**
         * Key under which the caller stores the slot index to replace.
         */
        const val ARG_POSITION = "position"
    }
}
